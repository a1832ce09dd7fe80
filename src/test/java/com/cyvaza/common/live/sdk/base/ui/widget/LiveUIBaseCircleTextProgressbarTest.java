/*
 * Draws the countdown ring onto a Canvas subclass that records the paint colour of each drawArc
 * call. It then checks that the first arc uses the outline colour, not the text colour.
 */
package com.cyvaza.common.live.sdk.base.ui.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The gift panel's send countdown ring: the outline, then the progress arc over it. */
@RunWith(RobolectricTestRunner.class)
public class LiveUIBaseCircleTextProgressbarTest {

    @Test
    public void outlineIsDrawnInTheOutlineColor() {
        LiveUIBaseCircleTextProgressbar ring = new LiveUIBaseCircleTextProgressbar(RuntimeEnvironment.getApplication());
        ring.setTextColor(Color.BLUE);
        ring.setOutLineColor(Color.RED);
        List<Integer> arcs = new ArrayList<>();
        // onDraw is called directly, with no layout; other drawing calls go to the base Canvas.
        ring.onDraw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arcs.add(paint.getColor());
            }
        });
        // Only index 0 is checked: the outline is drawn before the progress arc, so it must be RED
        // even though the text colour is BLUE.
        assertEquals(Color.RED, (int) arcs.get(0));
    }
}
