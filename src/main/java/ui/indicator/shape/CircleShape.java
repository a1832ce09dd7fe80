/*
 * Fills a circle of the given radius, centred on the point, with the primary color; prepare has
 * nothing to allocate, so it does nothing.
 */
package ui.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleShape extends IndicatorShape {
    @Override
    public void prepare(Context context, Paint paint) {
    }

    @Override
    public void draw(Canvas canvas, int x, int y, float radius, int color, int secondaryColor, Paint paint) {
        paint.setColor(color);
        canvas.drawCircle((float) x, (float) y, radius, paint);
    }
}
