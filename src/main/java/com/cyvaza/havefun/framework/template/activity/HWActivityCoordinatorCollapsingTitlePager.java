/*
 * Base activity on the collapsing-title pager coordinator template that shows IM broadcast
 * messages as on-screen hints while it is in front. onCreate sets the live UI module and creates
 * two display handlers. onResume registers imReceiver with LocalBroadcastManager for one custom
 * action and onPause unregisters it, so delivery happens only between those calls. handleEvent
 * sends message type 1025 to eventHandler and 4300 to serviceChangeHandler, and a click on a hint
 * opens its JSON link.
 */
package com.cyvaza.havefun.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.golink.GoLinkUtil;
import app.live.broadcast.BarrageClickListener;
import app.live.broadcast.BroadcastHintManager;
import live.ui.sdk.LiveUISdk;
import app.live.barrage.HWBarrageController;

import app.richtext.model.RichTextElement;
import app.util.CommonUtils;

import syvelio.app.base.template.coordinator.ABTCoordinatorCollapsingTitlePagerActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonBroadcastEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.common.HWBroadcastServiceChangeEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收IM全局广播并展示弹幕的折叠标题分页Activity基类
 */
public abstract class HWActivityCoordinatorCollapsingTitlePager extends ABTCoordinatorCollapsingTitlePagerActivity {

    // IM消息广播接收者
    public IMBroadcastReceiver imReceiver = new IMBroadcastReceiver() {
        @Override
        public void onLiveEvent(LiveEvent liveEvent, String topic) {
            handleEvent(liveEvent, topic);
        }

        @Override
        public boolean shouldHandle(LiveEvent liveEvent) {

            // Lets through message types 1025 and 4300 only. handleEvent branches on the same
            // pair, so both places must change together.
            if (1025 == liveEvent.getMsgType()) {
                return true;
            } else if (4300 == liveEvent.getMsgType()) {
                return true;
            }

            return false;
        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent commonForAllPageEvent) {

        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent liveEvent) {
        }
    };

    // 全局广播的处理器
    public BroadcastHintManager eventHandler;

    // 服务变更广播的处理器
    public HWBarrageController serviceChangeHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set ahead of super.onCreate so the base class's creation runs with the module already
        // chosen.
        LiveUISdk.setCurrentModule("hw");
        super.onCreate(savedInstanceState);
        setImmersiveMode(true);

        // Created only if null, so each handler keeps a single instance until finish sets it back
        // to null.
        if (null == eventHandler) {
            eventHandler = new BroadcastHintManager();
        }

        if (null == serviceChangeHandler) {
            serviceChangeHandler = new HWBarrageController();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the onResume registration, so hints stop while the screen is covered and
        // registrations do not pile up across resumes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
    }

    @Override
    public void onResume() {
        // Applied again on each resume, so it is current whenever this screen comes back to the
        // front.
        LiveUISdk.setCurrentModule("hw");
        super.onResume();
        IntentFilter iFilter = new IntentFilter("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, iFilter);
    }

    @Override
    public void handleJsonLink(JSONObject jumpJson) {
        GoLinkUtil.processJsonLink(this, jumpJson);
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the handlers makes handleEvent's null checks skip any broadcast that arrives
        // after finish.
        if (null != eventHandler) {
            eventHandler = null;
        }

        if (null != serviceChangeHandler) {
            serviceChangeHandler = null;
        }
    }

    /**
     * 处理广播
     *
     * @param event 广播事件
     */
    private void handleEvent(LiveEvent event, String topic) {
        if (null == event) {
            return;
        }

        if (1025 == event.getMsgType()) {
            if (null != eventHandler) {
                // The cast requires each 1025 event to be a CommonBroadcastEvent; otherwise
                // ClassCastException is thrown.
                eventHandler.showScaled((CommonBroadcastEvent) event, 0.25f, new BarrageClickListener() {
                    @Override
                    public void onClick(View view, RichTextElement clickData) {
                        // Only non-blank jump text is parsed. Invalid JSON is caught and its stack
                        // trace printed, so the click is ignored.
                        if (null != clickData && !CommonUtils.isBlank(clickData.getJump())) {
                            try {
                                JSONObject jumpJson = new JSONObject(clickData.getJump());
                                GoLinkUtil.processJsonLink(HWActivityCoordinatorCollapsingTitlePager.this, jumpJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (4300 == event.getMsgType()) {
            if (null != serviceChangeHandler) {
                // Mirrors the 1025 branch, but casts to HWBroadcastServiceChangeEvent before
                // passing the event and the same 0.25f value.
                serviceChangeHandler.showWithFloat((HWBroadcastServiceChangeEvent) event, 0.25f, new BarrageClickListener() {
                    @Override
                    public void onClick(View view, RichTextElement clickData) {
                        if (null != clickData && !CommonUtils.isBlank(clickData.getJump())) {
                            try {
                                JSONObject jumpJson = new JSONObject(clickData.getJump());
                                GoLinkUtil.processJsonLink(HWActivityCoordinatorCollapsingTitlePager.this, jumpJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }
}
