/*
 * Receives callbacks from the Huawei HMS push SDK. A new token is handed to the shared
 * ChannelUtils instance and registered with PushRegistrar.DEFAULT. Pass-through messages, events
 * and push-state changes are only logged.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import live.net.base.app.push.channel.ChannelUtils;
import push.client.PushRegistrar;

import java.nio.charset.StandardCharsets;

/**
 * 华为推送消息接收器
 */
public class HUAWEIPushReceiver extends PushReceiver {

    public static final String TAG = "HUAWEIPushReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        Log.i(TAG, "onToken:" + token);
        ChannelUtils.getInstance().setToken(token);
        // The token is set first and register is called right after, the same sequence the Meizu
        // and Xiaomi receivers use.
        ChannelUtils.getInstance().register(PushRegistrar.DEFAULT);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = null;
            // Below KITKAT, content stays null, so the log line prints "null" instead of the
            // payload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                content = new String(msg, StandardCharsets.UTF_8);
            }
            Log.i(TAG, "收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path, including after a caught exception.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        Log.i(TAG, "onEvent:" + event);
        String message = extras.getString("pushMsg");  //获取消息内容。
        Log.i(TAG, "onEvent:" + message);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        // Delegates to the base class before logging, as onEvent does.
        super.onPushState(context, pushState);
        Log.i(TAG, "onPushState:" + pushState);
    }
}
