package com.cyvaza.havefun.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePusher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.token.TokenStore;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import live.sdk.bridge.LiveRouterImpl;
import live.ui.sdk.LiveUISdk;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start sets up the live SDK (platform hw, the room host, LiveRouterImpl as the page
 * listener); its licence init runs once a user logs in, and without a verified licence the pusher
 * still refuses to push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveSdkSetupTest {

    @Test
    public void theLicenceIsInitialisedAfterLoginAndStillRefusesToPush() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        MmkvStore.initialize(app);
        TokenStore.clearAll(); // no user logged in yet (the token records are static: earlier tests leave theirs)
        TXLiveBase.getInstance().setLicence(app, null, null);
        HWApplication.initLiveSdk(app);

        LiveUISdk sdk = LiveUISdk.getCurrentInstance();
        assertEquals(LiveUISdk.PLATFORM_HW, LiveUISdk.getCurrentModule());
        assertTrue(sdk.getPageListener() instanceof LiveRouterImpl);
        assertEquals("", TXLiveBase.getInstance().getLicenceInfo(app));

        TokenStore.saveShortToken("short-token", 600_000L);
        app.sendBroadcast(new Intent("action_login_success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("|", TXLiveBase.getInstance().getLicenceInfo(app));
        assertEquals(-5, new TXLivePusher(app).startPusher("rtmp://push/room_5001_1"));
    }
}
