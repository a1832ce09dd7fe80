/*
 * Checks that ViewStyler.applyStrokeWithText, given an opaque color, sets the stroke of the view's
 * GradientDrawable background to exactly that color. The background is installed before the call
 * and the same drawable object is then read back through its Robolectric shadow.
 */
package app.live.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import app.kv.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewStylerTest {

    @Test
    public void opaqueStrokeColorIsDrawnAsGiven() {
        MmkvStore.initialize(RuntimeEnvironment.getApplication()); // the default stroke color lives there
        View view = new View(RuntimeEnvironment.getApplication());
        GradientDrawable background = new GradientDrawable();
        view.setBackground(background);

        // Color.RED has full alpha, so it should reach the stroke unchanged rather than being
        // replaced by the stored default.
        ViewStyler.applyStrokeWithText(view, view.getContext(), false, Color.RED);

        // The shadow records the last stroke color set on the drawable.
        assertEquals(Color.RED, shadowOf(background).getStrokeColor());
    }
}
