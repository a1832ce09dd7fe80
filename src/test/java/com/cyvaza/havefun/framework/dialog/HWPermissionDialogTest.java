/*
 * Checks HWPermissionDialog built from a config of two permissions. The list shows both entries
 * with their titles, and the confirm button passes the dialog to the config's click listener.
 * Stopping the host activity while it is finishing dismisses the dialog and clears that listener
 * from the config. Screen is a MageActivity given an AppCompat theme, so the dialog has a host of
 * that kind.
 */
package com.cyvaza.havefun.framework.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.bean.HWPermissionBean;

import permission.dialog.PermissionDialogConfig;
import syvelio.framework.activity.MageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWPermissionDialogTest {

    public static class Screen extends MageActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // Setting the theme before super.onCreate puts it in force for everything the base
            // class sets up.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void listsThePermissionsConfirmReportsAndFinishingThePageCloses() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        // A one-element array lets the lambda record the dialog, because a lambda may only capture
        // effectively final locals.
        final HWPermissionDialog[] confirmed = {null};
        PermissionDialogConfig config = new PermissionDialogConfig()
                .setPermissions(Arrays.asList(new HWPermissionBean("Storage", "save photos"), new HWPermissionBean("Phone", "device id")))
                .setClickListener((dialog, view) -> confirmed[0] = dialog);
        HWPermissionDialog dialog = new HWPermissionDialog(controller.get(), config);
        dialog.show();
        // Runs pending main-looper work so the dialog's list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.findViewById(R.id.hw_framework_permission_dialog_recyclerView);
        // Measuring and laying out the list makes it create row views; without this step
        // getChildAt(0) would find no row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.hw_framework_jy_permission_title);
        assertEquals("Storage", first.getText().toString());

        dialog.findViewById(R.id.hw_framework_permission_dialog_btn).performClick();
        assertSame(dialog, confirmed[0]);

        // Calling finish() before pause and stop marks the activity as finishing, which is the
        // case where the dialog must close and the listener must be released.
        controller.get().finish();
        controller.pause().stop();
        assertFalse(dialog.isShowing());
        assertTrue(config.getClickListener() == null);
    }
}
