/*
 * Handles callbacks from the Meizu push SDK. Only two callbacks act beyond logging.
 * onRegisterStatus passes the push id to ChannelUtils and registers with PushRegistrar.DEFAULT.
 * onNotificationClicked parses the notification's self-defined content as JSON and stores its
 * "ext" value in PushOfflineCache. Every other callback only logs, and some first delegate to the
 * base class.
 */
package com.cyvaza.common.live.push.pushplatform;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.util.CommonUtils;
import app.util.JsonUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import live.net.base.app.push.channel.ChannelUtils;
import push.client.PushRegistrar;
import app.push.offline.PushOfflineCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魅族推送消息接收器
 */
public class MEIZUPushReceiver extends MzPushMessageReceiver {

    public static final String TAG = MEIZUPushReceiver.class.getSimpleName();

    /**
     * 通过 Intent 传递的消息
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        // Logs the whole extras Bundle through its toString rather than reading any particular
        // key.
        String content = intent.getExtras().toString();
        Log.i(TAG, "flyme3 onMessage = " + content);
    }

    @Override
    public void onMessage(Context context, String message, String platformExtra) {
        Log.i(TAG, "onMessage method2 msg = " + message + ", platformExtra = " + platformExtra);
    }

    /**
     * 应用接受了通知栏消息，回调此方法。
     */
    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        // Delegates to the base class before logging; onNotificationArrived and
        // onNotificationDeleted follow the same order.
        super.onNotifyMessageArrived(context, message);
        Log.i(TAG, "onNotifyMessageArrived = " + message);
    }

    /**
     * 应用接受了通知栏消息
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);
        Log.i(TAG, "onNotificationArrived mzPushMessage = " + mzPushMessage.toString());
    }

    /**
     * 应用通知栏消息被点击了
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        Log.i(TAG, "onNotificationClicked mzPushMessage " + mzPushMessage.toString());
        // Blank self-defined content skips parsing, so nothing is cached for a notification that
        // carries no custom payload.
        if (mzPushMessage != null && !CommonUtils.isBlank(mzPushMessage.getSelfDefineContentString())) {
            try {
                // Example: content {"ext":"abc"} saves "abc". If the string is not valid JSON, the
                // JSONException is printed and nothing is saved.
                JSONObject jsonObject = new JSONObject(mzPushMessage.getSelfDefineContentString());
                // What gets saved when "ext" is absent depends on JsonUtils.getString.
                PushOfflineCache.saveOfflineContent(JsonUtils.getString("ext", jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 应用通知栏消息被删除了
     */
    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationDeleted(context, mzPushMessage);
        Log.i(TAG, "onNotificationDeleted mzPushMessage = " + mzPushMessage.toString());
    }

    /**
     * PushId到来，该id可以用来进行消息推送。
     */
    @Override
    public void onRegister(Context context, String pushid) {
        // Only logs the id; the token reaches ChannelUtils through onRegisterStatus instead.
        Log.i(TAG, "onRegister = " + pushid);
    }

    /**
     * 设置通知栏消息标签，该消息回传结果。
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.i(TAG, "onSubTagsStatus subTagsStatus = " + subTagsStatus.getMessage());
    }

    /**
     * 设置/删除 别名的回调
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.i(TAG, "onSubAliasStatus subAliasStatus = " + subAliasStatus.getMessage());
    }

    /**
     * 注销
     */
    @Override
    public void onUnRegister(Context context, boolean unregister) {
        Log.i(TAG, "onUnRegister  = " + unregister);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Calls the base implementation and then only logs, leaving the builder unchanged here.
        super.onUpdateNotificationBuilder(pushNotificationBuilder);
        Log.i(TAG, "onUpdateNotificationBuilder ");
    }

    /**
     * 推送开关状态回调
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // Logs the push id carried by the switch status, not the on/off state itself.
        Log.i(TAG, "onPushStatus pushSwitchStatus = " + pushSwitchStatus.getPushId());
    }

    /**
     * 主动或者定时获取PushId，该id可以用来进行消息推送。
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        // Each time the SDK reports a register status, its push id becomes the ChannelUtils token
        // and registration with PushRegistrar.DEFAULT runs again, matching the Huawei onToken
        // path.
        Log.i(TAG, "onRegisterStatus token = " + status.getPushId());
        ChannelUtils.getInstance().setToken(status.getPushId());
        ChannelUtils.getInstance().register(PushRegistrar.DEFAULT);
    }

    /**
     * 注销状态回调
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.i(TAG, "onUnRegisterStatus unRegisterStatus = " + unRegisterStatus.getMessage());
    }
}
