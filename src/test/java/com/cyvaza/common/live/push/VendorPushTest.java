package com.cyvaza.common.live.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import app.kv.MmkvStore;
import app.push.offline.PushOfflineCache;

import com.huawei.hms.support.api.push.PushReceiver;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

import push.client.PushRegistrar;

/**
 * Push intents as the phone delivers them, to the receivers the manifest registers: a Huawei token is
 * registered for the push channel; a tapped Meizu notification keeps the "ext" of its self-defined
 * JSON for after the start, and one whose JSON is broken keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorPushTest {

    @Test
    public void huaweiTokenIsRegisteredAndMeizuTapKeepsItsExt() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.initialize(app);

        app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
                .putExtra("device_token", "hw-7".getBytes(StandardCharsets.UTF_8)));
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("method", "notification_clicked").putExtra("self_define_content", "{\"ext\":\"{\\\"go\\\":\\\"chat_1001\\\"}\"}"));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("method", "notification_clicked").putExtra("self_define_content", "{ext:"));
        ShadowLooper.idleMainLooper();

        assertEquals("hw-7", MmkvStore.getInstance().getString(PushRegistrar.pushKey, PushRegistrar.tokenKey));
        assertEquals("{\"go\":\"chat_1001\"}", PushOfflineCache.loadOfflineContent());
    }
}
