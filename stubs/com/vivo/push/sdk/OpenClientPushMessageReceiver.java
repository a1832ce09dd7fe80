// Stand-in for OpenClientPushMessageReceiver of the Vivo push SDK (not on Maven Central): a BroadcastReceiver
// for action com.vivo.pushclient.action.RECEIVE; extra "method" = "notification_clicked" (extras "title",
// "content", "params" as a HashMap) or "reg_id" (extra "reg_id").
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";

    @Override
    @SuppressWarnings("unchecked")
    public final void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        if ("notification_clicked".equals(method)) {
            onNotificationMessageClicked(context, new UPSNotificationMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), (Map<String, String>) intent.getSerializableExtra("params")));
            openApp(context);
        } else if ("reg_id".equals(method)) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage msg);

    public abstract void onReceiveRegId(Context context, String regId);

    /** A tapped notification opens the app's launcher screen, as the vendor's default click action does. */
    static void openApp(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null)
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
