/*
 * Receives notification-click broadcasts and relays them inside the app through
 * LocalBroadcastManager under a transit action. A live-room click is relayed only when title, desc
 * and roomId are all non-blank, while a chat click forwards its four extras unchecked. A non-null
 * action matching neither constant sends nothing.
 */
package com.cyvaza.havefun.framework.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;

/**
 *
 * 自定义推送 点击广播 接收器
 */
public class HWNotificationBroadcastReceiver extends BroadcastReceiver {

    //直播间消息
    public final static String LIVE_NOTIFICATION_CLICKED_ACTION = "live_notification_clicked";
    /**
     * Action of the local broadcast sent for live-room clicks, carrying the extras title, desc and
     * roomId; listeners register for it with LocalBroadcastManager.
     */
    public final static String TRANSIT_ACTION = "HWNotificationBroadcastReceiver_transit";

    //聊天消息
    public final static String MESSAGE_CHAT_NOTIFICATION_CLICKED_ACTION = "message_chat_notification_clicked";
    /**
     * Action of the local broadcast sent for chat clicks, carrying userID, nickname, avatar and
     * chatType.
     */
    public final static String TRANSIT_MESSAGE_CHAT_ACTION = "HWNotificationBroadcastReceiver_transit_message_chat";

    @Override
    public void onReceive(Context context, Intent intent) {

        if(intent.getAction().equals(LIVE_NOTIFICATION_CLICKED_ACTION)){
            //直播间消息
            String title = intent.getStringExtra("title");
            String desc = intent.getStringExtra("desc");
            String roomId = intent.getStringExtra("roomId");

            // One blank field drops the whole click; for example, an empty roomId means nothing is
            // relayed.
            if(CommonUtils.isBlank(title)|| CommonUtils.isBlank(desc)||CommonUtils.isBlank(roomId)) {
                return;
            }

            Intent mIntent = new Intent(TRANSIT_ACTION);
            mIntent.putExtra("title",title);
            mIntent.putExtra("desc",desc);
            mIntent.putExtra("roomId",roomId);
            LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);
        }else if(intent.getAction().equals(MESSAGE_CHAT_NOTIFICATION_CLICKED_ACTION)){
            //聊天消息
            Intent mIntent = new Intent(TRANSIT_MESSAGE_CHAT_ACTION);
            // Extras are copied as they are, so a missing one is forwarded as null.
            mIntent.putExtra("userID",intent.getStringExtra("userID"));
            mIntent.putExtra("nickname",intent.getStringExtra("nickname"));
            mIntent.putExtra("avatar",intent.getStringExtra("avatar"));
            mIntent.putExtra("chatType",intent.getStringExtra("chatType"));
            LocalBroadcastManager.getInstance(context).sendBroadcast(mIntent);


        }

    }
}
