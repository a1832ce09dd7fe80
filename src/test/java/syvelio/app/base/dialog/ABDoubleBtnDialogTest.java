/*
 * Checks the double-button dialog that a page opens through showSimpleDoubleBtnDialog. The test
 * shows the dialog, checks its title and hint, clicks the second button and sees the matching
 * listener callback fire. It then destroys the hosting activity and checks the dialog is no longer
 * showing.
 */
package syvelio.app.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.framework.FrameworkConfig;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.kit.dialog.config.DoubleBtnDialogConfig;
import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABDoubleBtnDialogTest {

    /**
     * The theme is set before super.onCreate so it is already in effect while the base class's
     * onCreate runs.
     */
    public static class Screen extends ABUniversalActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * FrameworkConfig is a shared singleton, so the application is set on it before init is
     * called, and again before every test.
     */
    @Before
    public void loadRouteTable() throws Exception {
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
    }

    @Test
    public void buttonsReportToTheListenerAndThePageClosesTheDialog() {
        // setup drives the activity through create, start and resume, so the page is visible
        // before it opens a dialog.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        // A one-element array lets the anonymous listener write a result the test can read; null
        // means no button has reported yet.
        final String[] clicked = {null};
        controller.get().showSimpleDoubleBtnDialog("Delete?", "cannot be undone", "Cancel", "OK", true, true, true,
                new DoubleBtnDialogConfig.DialogClickListener() {
                    @Override
                    public void onFirstButtonClick(Dialog dialog, Object extra) {
                        clicked[0] = "first";
                    }

                    @Override
                    public void onSecondButtonClick(Dialog dialog, Object extra) {
                        clicked[0] = "second";
                    }
                });
        // The dialog opened just above must be the latest one shown, so it can be fetched here and
        // checked by type.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ABDoubleBtnDialog);
        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.abt_double_btn_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.abt_double_btn_dialog_hint).getVisibility());
        // bt2 is the second button, so its click must end in onSecondButtonClick and not the first
        // callback.
        dialog.findViewById(R.id.abt_double_btn_dialog_bt2).performClick();
        assertEquals("second", clicked[0]);

        // The test never dismisses the dialog itself, so isShowing being false afterwards shows
        // that tearing down the page closes it.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
