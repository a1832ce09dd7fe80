/*
 * Checks the youth-mode popup end to end against the local API server. PropController asks the
 * server, and an HWJuvenileDialog appears containing the youth-mode text. Its "know" button closes
 * the dialog and has the server record the uid as answered, and a second check then shows no
 * popup. await polls a condition while running the main looper, because the request completes off
 * the test thread.
 */
package com.cyvaza.havefun.desktop.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.core.token.TokenStore;
import app.props.controller.PropController;
import com.cyvaza.havefun.R;
import localapi.LocalApiServer;
import localapi.handlers.HomeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The youth-mode popup: the server asks for it, "I know" posts option 1 and closes it, and the
 * server then stops asking.
 */
@RunWith(RobolectricTestRunner.class)
public class HWJuvenileDialogTest {

    /**
     * Polls up to 300 times, each round running 10 ms of main-looper work and then sleeping 10 ms,
     * so about six seconds at most. It fails the test if the condition is still false at the end.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void knowAnswersThePopupOnce() throws Exception {
        TokenStore.clearAll(); // no token of an earlier test's user: the server answers for last_uid
        String uid = LocalApiServer.get().store().newUid();
        // With no token held, the server resolves the user from this last_uid entry in its login
        // area.
        LocalApiServer.get().store().area("login").put("last_uid", uid);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PropController(null).checkYouthPopup(activity);
        await(() -> ShadowDialog.getLatestDialog() instanceof HWJuvenileDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.hw_juvenile_dialog_content)).getText().toString().contains("青少年模式"));

        popup.findViewById(R.id.hw_juvenile_dialog_btn_konw).performClick();
        assertFalse(popup.isShowing());
        // The answer reaches the server asynchronously, so the test waits until the server's "all"
        // set under youth_answered contains the uid.
        await(() -> HomeApi.set(LocalApiServer.get().store(), "youth_answered", "all").contains(uid));

        // Resetting forgets the earlier dialog, so a null latest dialog afterwards proves that the
        // second check showed none.
        ShadowDialog.reset();
        new PropController(null).checkYouthPopup(activity);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
