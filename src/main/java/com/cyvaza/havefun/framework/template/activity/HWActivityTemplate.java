/*
 * Base activity that, while in the foreground, listens for local broadcasts of live IM events and
 * shows two message types as hints whose taps open JSON links. onResume registers
 * broadcastReceiver and onPause removes it. The receiver passes types 1025 and 4300 on to
 * onIMMessageReceived, which routes each type to its own handler. The handlers are created in
 * onCreate and nulled in finish, and each use checks for null.
 */
package com.cyvaza.havefun.framework.template.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;

import app.golink.GoLinkUtil;
import app.live.barrage.HWBarrageController;
import app.live.broadcast.BarrageClickListener;
import app.live.broadcast.BroadcastHintManager;
import live.ui.sdk.LiveUISdk;
import app.richtext.model.RichTextElement;

import syvelio.app.base.template.universal.ABUniversalActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonBroadcastEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.common.HWBroadcastServiceChangeEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的用于 Activity 的基类模板。
 * 这个模板中包含了 IM 消息的处理。
 */
public abstract class HWActivityTemplate extends ABUniversalActivity {

    /**
     * Shows type 1025 events; created in onCreate only while null, and cleared in finish.
     */
    public BroadcastHintManager commonEventHandler;
    public HWBarrageController serviceChangeHandler;

    /**
     * Register and unregister must get this same instance, or the receiver would stay registered
     * after onPause.
     */
    public IMBroadcastReceiver broadcastReceiver = new IMBroadcastReceiver() {

        @Override
        public boolean shouldHandle(LiveEvent event) {
            return 1025 == event.getMsgType() || 4300 == event.getMsgType();
        }

        @Override
        public void onLiveEvent(LiveEvent event, String imMessageId) {
            HWActivityTemplate.this.onIMMessageReceived(event, imMessageId);
        }

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {

        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the module is already in place while the superclass sets
        // up the activity.
        LiveUISdk.setCurrentModule("hw");
        super.onCreate(savedInstanceState);
        setReceiveNotice(true);

        // Null checks keep a handler a subclass assigned earlier rather than replacing it.
        if (null == commonEventHandler) {
            commonEventHandler = new BroadcastHintManager();
        }
        if (null == serviceChangeHandler) {
            serviceChangeHandler = new HWBarrageController();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // From here until the next onResume, no IM hints reach this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onResume() {
        // Repeated on every resume so the module is set each time the activity returns to the
        // foreground.
        LiveUISdk.setCurrentModule("hw");
        super.onResume();
        IntentFilter filter = new IntentFilter("com.cyvaza.common.live.im.msg_custom");
        // Registering on each resume and removing on each pause keeps at most one live
        // registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void handleJsonLink(JSONObject jsonObject) {
        GoLinkUtil.processJsonLink(this, jsonObject);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; with both handlers null, later events are skipped by the null
        // checks below.
        if (commonEventHandler != null) {
            commonEventHandler = null;
        }
        if (null != serviceChangeHandler) {
            serviceChangeHandler = null;
        }
    }

    /**
     * 处理全站 IM 消息。
     *
     * @param message 解析之后的 IM 消息
     */
    private void onIMMessageReceived(LiveEvent message, String messageId) {
        if (message == null) return;

        // The type code picks the cast, so a 1025 message must be a CommonBroadcastEvent or a
        // ClassCastException is thrown.
        if (1025 == message.getMsgType()) {
            if (null != commonEventHandler)
                commonEventHandler.showScaled((CommonBroadcastEvent) message, 0.25f, new BarrageClickListener() {
                    @Override
                    public void onClick(View view, RichTextElement data) {
                        // A null element or blank jump makes the tap do nothing; otherwise the
                        // jump text is parsed and routed like handleJsonLink.
                        if (data != null && !CommonUtils.isBlank(data.getJump())) {
                            try {
                                JSONObject object = new JSONObject(data.getJump());
                                GoLinkUtil.processJsonLink(HWActivityTemplate.this, object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        }

        // Type 4300 takes the same route, cast to HWBroadcastServiceChangeEvent and shown through
        // serviceChangeHandler.
        if (4300 == message.getMsgType()) {
            if (null != serviceChangeHandler)
                serviceChangeHandler.showWithFloat((HWBroadcastServiceChangeEvent) message, 0.25f, new BarrageClickListener() {
                    @Override
                    public void onClick(View view, RichTextElement data) {
                        if (data != null && !CommonUtils.isBlank(data.getJump())) {
                            try {
                                JSONObject object = new JSONObject(data.getJump());
                                GoLinkUtil.processJsonLink(HWActivityTemplate.this, object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        }
    }
}
