/*
 * Robolectric tests of two helpers. One test checks that ContextUtils finds a view's activity and
 * treats the view as invalid once that activity is destroyed or the view is null. The other checks
 * that IntentUtils reads int and string extras and falls back to a supplied default when the key
 * or the intent is missing.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import app.jump.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContextUtilsTest {

    @Test
    public void viewTurnsInvalidOnceItsActivityIsDestroyed() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The view is built with the activity as its context, so findActivity can resolve it.
        View view = new View(controller.get());
        assertEquals(controller.get(), ContextUtils.findActivity(view));
        assertFalse(ContextUtils.isViewInvalid(view));
        // The activity goes through pause, stop and destroy; only after destroy must the view
        // count as invalid.
        controller.pause().stop().destroy();
        assertTrue(ContextUtils.isViewInvalid(view));
        // A null view is treated as invalid rather than throwing.
        assertTrue(ContextUtils.isViewInvalid(null));
    }

    @Test
    public void intentExtrasFallBackWhenIntentOrExtraIsMissing() {
        Intent intent = new Intent().putExtra("seatNo", 3).putExtra("roomId", "r1");
        assertEquals(3, IntentUtils.getInt("seatNo", intent));
        // The key is absent, so the supplied default 2 is returned.
        assertEquals(2, IntentUtils.getInt("livePlat", intent, 2));
        assertEquals("r1", IntentUtils.getStringExtra("roomId", intent));
        // A null intent gives the default 7.
        assertEquals(7, IntentUtils.getInt("seatNo", null, 7));
    }
}
