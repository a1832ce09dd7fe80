/*
 * Drives the splash flow. With a stored agreement status of 0, WelcomeActivity opens the agreement
 * screen, and agreeing there leads it to request its permissions. With status 1 and a stored user
 * of status 2, it requests permissions right away. Once they are granted it opens the desktop tab
 * activity, while a denial shows a dialog whose close button ends the screen. firstRun rebuilds
 * the framework singletons and the key-value store before each test; answer feeds one uniform
 * permission result back to the activity.
 */
package com.cyvaza.havefun.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.core.command.CommandManager;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.welcome.aggrement.HWAgreementActivity4Splash;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import userstore.UserInfoStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelcomeActivityTest {

    @Before
    public void firstRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing these static instances makes init rebuild the module, page and command
        // registries against this test's application instead of reusing earlier ones.
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        // The store must be initialised before putInt, since the agreement status key lives in it.
        MmkvStore.initialize(app);
        // Status 0 means the agreement was never accepted, which routes the first launch to the
        // agreement screen.
        MmkvStore.getInstance().putInt("hw_local_showagreement_status", 0);
        // Clearing the stored user keeps a user saved by the other test from changing where the
        // splash goes.
        UserInfoStore.getInstance().clearUserInfo();
    }

    @Test
    public void firstRunShowsTheAgreementAndAgreeingMovesOnToThePermissions() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HWAgreementActivity4Splash.class.getName(), next.getComponent().getClassName());

        HWAgreementActivity4Splash agreement = Robolectric.buildActivity(HWAgreementActivity4Splash.class, next).setup().get();
        agreement.findViewById(R.id.bhf_agree_tv).performClick();
        // Runs the work the click posted. Afterwards the agreement screen is finishing and the
        // welcome activity has made its permission request.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(agreement.isFinishing());
        assertEquals(1, MmkvStore.getInstance().getInteger("hw_local_showagreement_status"));
        // The whole permissions array of WelcomeActivity must be requested in a single call, in
        // the same order.
        assertEquals(Arrays.asList(welcome.permissions),
                Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void aStoredUserOfStatusTwoGoesToTheDesktopAndADeniedPermissionEndsTheScreen() throws Exception {
        // Status 1 means already agreed, so the splash skips the agreement screen and goes
        // straight to permissions.
        MmkvStore.getInstance().putInt("hw_local_showagreement_status", 1);
        UserInfoBean user = new UserInfoBean();
        user.setUserStatus(2);
        UserInfoStore.getInstance().saveUserInfo(user);

        WelcomeActivity denied = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        answer(denied, PackageManager.PERMISSION_DENIED);
        // btn_close comes from the syvelio.mage resources of the dialog shown after the denial;
        // closing it must finish the screen.
        ShadowDialog.getLatestDialog().findViewById(syvelio.mage.R.id.btn_close).performClick();
        assertTrue(denied.isFinishing());

        // A fresh instance is needed for the granted path, since the denied one is already
        // finishing.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        answer(welcome, PackageManager.PERMISSION_GRANTED);
        Intent next = null;
        // Up to 50 rounds of a 100 ms sleep plus a looper idle, giving background work time to
        // post the desktop launch.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome).getNextStartedActivity();
            if (next != null && next.getComponent() == null) next = null; // the permission dialog
        }
        assertEquals("com.cyvaza.havefun.desktop.activity.BottomTabActivity", next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    /**
     * Answers the last permission request with the same result for every permission. On a grant,
     * it also marks the permissions granted in the shadow application, so permission checks made
     * after the callback agree with it.
     */
    private static void answer(WelcomeActivity welcome, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
