/*
 * Receives vivo push callbacks. The "ext" parameter of a clicked notification is stored in
 * PushOfflineCache. A received registration id is only logged and, unlike in the other vendor
 * receivers, is not passed to ChannelUtils.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import app.push.offline.PushOfflineCache;

/**
 * VIVO推送：实现消息接收
 */
public class ViVOPushMessageReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = ViVOPushMessageReceiver.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Log.i(TAG, "onNotificationMessageClicked upsNotificationMessage " + msg.toString());
        // A message without params saves nothing; otherwise the "ext" entry is passed on as is.
        if (msg != null && msg.getParams() != null) {
            PushOfflineCache.saveOfflineContent(msg.getParams().get("ext"));
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        Log.i(TAG, "onReceiveRegId = " + s);
    }
}
