/*
 * Checks that a clicked Xiaomi push notification handled by CSXiaomiPush stores the message's
 * "ext" payload in the offline push cache and starts the welcome screen. The @Before method resets
 * the module, page and command singletons, then initialises the framework config, key-value store
 * and MageApplication instance with the Robolectric application, so the receiver runs against
 * fresh static state. The clicked helper builds the broadcast intent that the receiver reads.
 */
package com.cyvaza.havefun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.core.command.CommandManager;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;
import app.push.offline.PushOfflineCache;

import com.cyvaza.havefun.welcome.WelcomeActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syvelio.framework.MageApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CSXiaomiPushTest {

    private Application app;

    @Before
    public void routes() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulling these singletons before init makes each test rebuild them against this test's
        // application instead of reusing ones left by an earlier test.
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        MageApplication.instance = app;
    }

    /**
     * Wraps the message in the intent shape the push SDK delivers for a notification tap: the
     * receiver action, the clicked message type, and the message as the KEY_MESSAGE extra.
     */
    private static Intent clicked(MiPushMessage message) {
        return new Intent(PushMessageReceiver.ACTION)
                .putExtra(PushMessageReceiver.MESSAGE_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message);
    }

    @Test
    public void aClickedNotificationKeepsItsExtAndOpensTheWelcomeFlow() {
        String ext = "{\"go\":\"chat_1001\"}";
        new CSXiaomiPush().onReceive(app, clicked(new MiPushMessage("m1", "hi", Collections.singletonMap("ext", ext))));

        // The cached content must equal the ext string unchanged, here {"go":"chat_1001"}.
        assertEquals(ext, PushOfflineCache.loadOfflineContent());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
