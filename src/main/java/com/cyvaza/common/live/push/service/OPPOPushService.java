/*
 * Same shape as OPPOAppPushService, but extends the SDK's PushService. Each processMessage
 * overload delegates to the base class first and then logs the message's toString under the
 * "OPPOPush" tag.
 */
package com.cyvaza.common.live.push.service;

import android.content.Context;
import android.util.Log;

import com.heytap.mcssdk.PushService;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPPOPushService extends PushService {
    public static final String TAG = "OPPOPush";

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        // Calling super before logging keeps the base class behaviour; without it, only the log
        // line would run for these messages.
        super.processMessage(context, appMessage);
        Log.i(TAG, "processMessage AppMessage: " + appMessage.toString());
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context, sptDataMessage);
        Log.i(TAG, "processMessage AppMessage: " + sptDataMessage.toString());
    }

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context, commandMessage);
        Log.i(TAG, "processMessage AppMessage: " + commandMessage.toString());
    }
}
