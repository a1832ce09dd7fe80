/*
 * Builds a confirm dialog from a config whose listener records taps, shows it on a fresh activity,
 * and checks which buttons are visible and what a confirm tap does. show reads the autoDismiss
 * field when it builds the config, so a test must set that field before calling show.
 */
package com.cyvaza.common.live.sdk.base.ui.framework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import live.dialog.config.ConfirmDialogConfig;

/**
 * The live confirm dialog shows its config (the message labels the left button, the button
 * text the right one), answers a tap through the listener after closing (or leaves closing to the
 * listener without auto-dismiss), and a config without cancel hides the left button and the divider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelroFenManageConfirmDialogTest {

    /**
     * JUnit makes a new instance for each test, so this list holds only one test's listener calls,
     * in order.
     */
    final List<String> heard = new ArrayList<>();
    boolean autoDismiss = true;

    /**
     * Each call builds its own activity and config; showCancel decides whether the cancel side of
     * the dialog is shown.
     */
    WelroFenManageConfirmDialog show(boolean showCancel) {
        ConfirmDialogConfig config = new ConfirmDialogConfig();
        config.setTitle("已经录制完成，是否继续发布？");
        // The message text goes on the cancel button and the button text on the confirm button, as
        // the first test checks.
        config.setMessage("取消");
        config.setButtonText("继续发布");
        config.setShowCancel(showCancel);
        config.setAutoDismiss(autoDismiss);
        config.setListener(new ConfirmDialogConfig.ConfirmDialogListener() {
            @Override public void onConfirm(WelroFenManageConfirmDialog dialog) { heard.add("confirm"); }
            @Override public void onCancel(WelroFenManageConfirmDialog dialog) { heard.add("cancel"); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WelroFenManageConfirmDialog dialog = new WelroFenManageConfirmDialog(activity, config);
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmCloseAndTellTheListener() {
        WelroFenManageConfirmDialog dialog = show(true);
        assertEquals("取消", dialog.cancelButton.getText().toString());
        assertEquals("继续发布", dialog.confirmButton.getText().toString());
        // With auto-dismiss on, one tap closes the dialog and the listener hears confirm.
        dialog.confirmButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[confirm]", heard.toString());
    }

    @Test
    public void withoutAutoDismissConfirmShowsAndTheListenerCloses() {
        // Set before show, which copies it into the config.
        autoDismiss = false;
        WelroFenManageConfirmDialog dialog = show(true);
        assertEquals(View.VISIBLE, dialog.confirmButton.getVisibility());
        dialog.confirmButton.performClick();
        // Without auto-dismiss the dialog stays open after confirm, because closing is left to the
        // listener and this one does not close it.
        assertTrue(dialog.isShowing());
        assertEquals("[confirm]", heard.toString());
    }

    @Test
    public void withoutCancelOnlyTheConfirmButtonShows() {
        WelroFenManageConfirmDialog dialog = show(false);
        // With showCancel false the cancel button and its divider are both gone.
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());
        assertEquals(View.GONE, dialog.dividerLine.getVisibility());
        assertEquals(View.VISIBLE, dialog.confirmButton.getVisibility());
    }
}
