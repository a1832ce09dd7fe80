/*
 * Handler that forwards each incoming message to a MessageCallback, but only while the Activity
 * passed at construction is still reachable through a WeakReference. Once that Activity has been
 * collected, or if no callback was given, messages are dropped.
 */
package app.login.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import d.n.d.a.c.callback.MessageCallback;

public class WeakActivityHandler extends Handler {
    public WeakReference<Activity> activityRef;
    public MessageCallback callback;

    public WeakActivityHandler(Activity context, MessageCallback callback) {
        this.activityRef = new WeakReference<Activity>(context);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activityRef.get() == null) {
        } else if (this.callback != null) {
            this.callback.handleMessage(msg);
        }
    }
}
