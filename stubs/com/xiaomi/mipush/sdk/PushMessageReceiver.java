// Stand-in for PushMessageReceiver of the Xiaomi MiPush SDK (not on Maven Central): a BroadcastReceiver for
// action com.xiaomi.mipush.RECEIVE_MESSAGE; extra "message_type" picks the callback, extra "key_message"
// carries the MiPushMessage and "key_command" the MiPushCommandMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";
    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_NOTIFICATION_ARRIVED = 2;
    public static final int TYPE_NOTIFICATION_CLICKED = 3;
    public static final int TYPE_COMMAND_RESULT = 4;
    public static final int TYPE_REGISTER_RESULT = 5;

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        switch (intent.getIntExtra(MESSAGE_TYPE, 0)) {
            case TYPE_PASS_THROUGH: onReceivePassThroughMessage(context, message); break;
            case TYPE_NOTIFICATION_ARRIVED: onNotificationMessageArrived(context, message); break;
            case TYPE_NOTIFICATION_CLICKED: onNotificationMessageClicked(context, message); break;
            case TYPE_COMMAND_RESULT: onCommandResult(context, command); break;
            case TYPE_REGISTER_RESULT: onReceiveRegisterResult(context, command); break;
            default: break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
