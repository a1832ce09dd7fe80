// Stand-in for MzPushMessageReceiver of the Meizu Flyme push SDK (not on Maven Central): a BroadcastReceiver
// for action com.meizu.flyme.push.intent.MESSAGE; extra "method" picks the callback, extras "title",
// "content", "self_define_content" make the MzPushMessage, "push_id"/"code"/"message" the status values.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        MzPushMessage msg = new MzPushMessage(intent.getStringExtra("title"), intent.getStringExtra("content"),
                intent.getStringExtra("self_define_content"));
        String code = intent.getStringExtra("code");
        String message = intent.getStringExtra("message");
        String pushId = intent.getStringExtra("push_id");
        if ("message".equals(method)) {
            onMessage(context, intent);
            onMessage(context, intent.getStringExtra("content"), intent.getStringExtra("platform_extra"));
        } else if ("notification_arrived".equals(method)) {
            onNotifyMessageArrived(context, intent.getStringExtra("content"));
            onNotificationArrived(context, msg);
        } else if ("notification_clicked".equals(method)) {
            onNotificationClicked(context, msg);
            openApp(context);
        } else if ("notification_deleted".equals(method)) {
            onNotificationDeleted(context, msg);
        } else if ("register".equals(method)) {
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(code, message, pushId));
        } else if ("unregister".equals(method)) {
            onUnRegister(context, intent.getBooleanExtra("unregister", false));
            onUnRegisterStatus(context, new UnRegisterStatus(code, message, pushId));
        } else if ("sub_tags".equals(method)) {
            onSubTagsStatus(context, new SubTagsStatus(code, message, pushId));
        } else if ("sub_alias".equals(method)) {
            onSubAliasStatus(context, new SubAliasStatus(code, message, pushId));
        } else if ("push_status".equals(method)) {
            onPushStatus(context, new PushSwitchStatus(code, message, pushId));
        }
    }

    public void onMessage(Context context, Intent intent) {
    }

    public void onMessage(Context context, String message, String platformExtra) {
    }

    public void onNotifyMessageArrived(Context context, String message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
    }

    public abstract void onRegister(Context context, String pushid);

    public abstract void onUnRegister(Context context, boolean unregister);

    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }

    /**
     * Never called by this stub, which builds no notification; the Flyme SDK calls it so the app
     * can style the notification it shows.
     */
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
    }

    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
    }

    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    /** A tapped notification opens the app's launcher screen, as the vendor's default click action does. */
    static void openApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null)
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
