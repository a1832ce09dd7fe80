/*
 * Xiaomi push receiver that keeps the base click handling, then launches the "Welcome" command
 * with the application instance, so tapping a notification opens the welcome flow.
 */
package com.cyvaza.havefun;

import android.content.Context;

import app.batch.factory.CommandJump;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.push.pushplatform.XiaomiMsgReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米离线推送接收器
 */
public class CSXiaomiPush extends XiaomiMsgReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        super.onNotificationMessageClicked(context, miPushMessage);

        CommandJump.forCommand("Welcome").start(MageApplication.instance);
    }

}
