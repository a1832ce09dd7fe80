/*
 * Abstract title-and-content activity base that, while resumed, listens on the local broadcast bus
 * for custom IM messages and shows them as floating hints over the page. onCreate creates the two
 * hint helpers, onResume registers imReceiver and onPause unregisters it, so events arrive only
 * between those calls, and finish drops the helpers. The receiver's shouldHandle filter lets
 * message types 1025 and 4300 through to handleEvent, which picks the helper and event class by
 * the same numbers. Tapping a hint element with a jump string parses it as JSON and hands it to
 * GoLinkUtil, the same route handleJsonLink uses.
 */
package com.cyvaza.havefun.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;

import syvelio.app.base.template.common.ABTTitleContentActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonBroadcastEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.common.HWBroadcastServiceChangeEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import app.live.barrage.HWBarrageController;
import app.live.broadcast.BarrageClickListener;
import app.live.broadcast.BroadcastHintManager;
import app.golink.GoLinkUtil;
import app.richtext.model.RichTextElement;
import live.ui.sdk.LiveUISdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HWActivityTitleContent extends ABTTitleContentActivity {

    /**
     * 全局广播帮助者
     */
    public BroadcastHintManager broadcastHelper;
    /**
     * Shows type 4300 events; it is created in onCreate and cleared in finish, and handleEvent
     * skips its branch while it is null.
     */
    public HWBarrageController serviceChangeHelper;

    @Override
    public void finish() {
        super.finish();
        // Because the helpers are cleared after super.finish, any event handled afterwards finds
        // them null and is ignored.
        if (broadcastHelper != null) {
            broadcastHelper = null;
        }
        if (serviceChangeHelper != null) {
            serviceChangeHelper = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the base setup runs with this module current, and set again
        // in onResume so it is current each time the page returns to the foreground.
        LiveUISdk.setCurrentModule("hw");
        super.onCreate(savedInstanceState);
        setReceiveNotice(true);

        if (broadcastHelper == null) {
            broadcastHelper = new BroadcastHintManager();
        }

        if (serviceChangeHelper == null) {
            serviceChangeHelper = new HWBarrageController();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver gets messages only while the
        // page is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
    }

    @Override
    public void onResume() {
        LiveUISdk.setCurrentModule("hw");
        super.onResume();
        // Only intents with this action reach imReceiver; shouldHandle then filters them by
        // message type.
        IntentFilter intentFilter = new IntentFilter("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, intentFilter);
    }

    @Override
    public void handleJsonLink(JSONObject jsonLink) {
        // 启动链接跳转
        GoLinkUtil.processJsonLink(this, jsonLink);
    }

    /**
     * Created once with the activity, so the same instance is registered in onResume and
     * unregistered in onPause.
     */
    public IMBroadcastReceiver imReceiver = new IMBroadcastReceiver() {

        @Override
        public boolean shouldHandle(LiveEvent event) {
            int msgType = event.getMsgType();
            // Accepts exactly the two types that handleEvent has branches for; anything else is
            // dropped before onLiveEvent.
            if (1025 == msgType) {
                return true;
            } else if (4300 == msgType) {
                return true;
            }
            return false;
        }

        @Override
        public void onLiveEvent(LiveEvent event, String userId) {
            handleEvent(event, userId);
        }

        // Left empty, so these event kinds have no effect on this page.
        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {
        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {
        }
    };

    /**
     * Dispatches by message type: 1025 is cast to CommonBroadcastEvent and shown scaled, 4300 is
     * cast to HWBroadcastServiceChangeEvent and shown floating, both with 0.25f and the same click
     * handling.
     */
    private void handleEvent(LiveEvent eventData, String userId) {
        if (eventData == null) {
            return;
        }
        int msgType = eventData.getMsgType();
        if (1025 == msgType) {
            if (broadcastHelper != null) {
                broadcastHelper.showScaled((CommonBroadcastEvent) eventData, 0.25f, new BarrageClickListener() {
                    @Override
                    public void onClick(View view, RichTextElement element) {
                        // Taps on an element with no jump string, or a blank one, are ignored;
                        // invalid JSON is caught and only logged, so it never reaches GoLinkUtil.
                        if (element != null && !CommonUtils.isBlank(element.getJump())) {
                            try {
                                JSONObject jsonLink = new JSONObject(element.getJump());
                                GoLinkUtil.processJsonLink(HWActivityTitleContent.this, jsonLink);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (4300 == msgType) {
            if (serviceChangeHelper != null) {
                serviceChangeHelper.showWithFloat((HWBroadcastServiceChangeEvent) eventData, 0.25f, new BarrageClickListener() {
                    @Override
                    public void onClick(View view, RichTextElement element) {
                        if (element != null && !CommonUtils.isBlank(element.getJump())) {
                            try {
                                JSONObject jsonLink = new JSONObject(element.getJump());
                                GoLinkUtil.processJsonLink(HWActivityTitleContent.this, jsonLink);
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
