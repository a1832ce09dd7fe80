/*
 * Handles MiPush callbacks and tracks register results in the regId field. A successful "register"
 * command stores its first argument, and whenever regId is set the id is pushed into ChannelUtils
 * and registration with PushRegistrar.DEFAULT runs. Clicked notifications save their "ext" extra
 * to PushOfflineCache, and the other callbacks only log or delegate.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import live.net.base.app.push.channel.ChannelUtils;
import push.client.PushRegistrar;
import app.push.offline.PushOfflineCache;

import java.util.List;

/**
 * 小米推送消息接收器
 */
public class XiaomiMsgReceiver extends PushMessageReceiver {

    public static final String TAG = XiaomiMsgReceiver.class.getSimpleName();
    /**
     * Per-instance state that stays null until a successful register result reaches this receiver
     * object.
     */
    public String regId;

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        Log.d(TAG, "onCommandResult is called. " );
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageArrived is called. ");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "onNotificationMessageClicked miPushMessage " + message.toString());
        // 接收服务器推送的通知消息被用户点击
        if (message != null && message.getExtra() != null) {
            // As in the other receivers, a missing extra map means nothing is cached.
            PushOfflineCache.saveOfflineContent(message.getExtra().get("ext"));
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // 接收服务器推送的透传消息
        Log.d(TAG, "onReceivePassThroughMessage is called. ");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Takes the first command argument, or null when the list is null or empty; for a
        // successful register command this value becomes regId.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        Log.d(TAG, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + message.getResultCode() + " | reason: " + message.getReason());
        if ("register".equals(command)) {
            // A result code of 0 counts as success, and any other code leaves regId unchanged.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
            }
        }
        Log.d(TAG, "regId: " + regId);
        // This runs for every result once an id is known, so the token passed may be an earlier id.
        if (regId != null) {
            ChannelUtils.getInstance().setToken(regId);
            ChannelUtils.getInstance().register(PushRegistrar.DEFAULT);
        }
    }
}
