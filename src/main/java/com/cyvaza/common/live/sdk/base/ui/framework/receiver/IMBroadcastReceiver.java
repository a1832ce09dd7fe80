package com.cyvaza.common.live.sdk.base.ui.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;

import live.protocol.LiveMessageBuilder;

/**
 * Receives the IM custom-message broadcast ("com.cyvaza.common.live.im.msg_custom", JSON in the
 * extra "content"), decodes it into a live event and hands it on: match layer and all-page events
 * to their own hooks, every other event the receiver wants to onLiveEvent.
 */
public abstract class IMBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_MSG_CUSTOM = "com.cyvaza.common.live.im.msg_custom";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_MSG_CUSTOM.equals(intent.getAction())) {
            return;
        }
        String content = intent.getStringExtra("content");
        if (content == null) {
            return;
        }
        LiveEvent event = LiveMessageBuilder.parseEvent(content);
        if (event == null) {
            return;
        }
        if (event instanceof JYLiveMatchCommonLayerEvent) {
            onMatchCommonLayerEvent((JYLiveMatchCommonLayerEvent) event);
        } else if (event instanceof CommonForAllPageEvent) {
            onCommonForAllPageEvent((CommonForAllPageEvent) event);
        } else if (shouldHandle(event)) {
            onLiveEvent(event, content);
        }
    }

    /**
     * 是否处理该事件
     */
    public abstract boolean shouldHandle(LiveEvent event);

    /**
     * 收到直播事件
     *
     * @param event   事件
     * @param content 消息内容
     */
    public abstract void onLiveEvent(LiveEvent event, String content);

    public abstract void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event);

    public abstract void onCommonForAllPageEvent(CommonForAllPageEvent event);
}
