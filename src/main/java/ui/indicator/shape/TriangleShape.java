/*
 * Fills an upward-pointing isosceles triangle with its apex at top centre and its base along the
 * bottom of the 2·radius square, using a Path that prepare creates.
 */
package ui.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TriangleShape extends IndicatorShape {
    public Path path;

    @Override
    public void prepare(Context context, Paint paint) {
        this.path = new Path();
    }

    @Override
    public void draw(Canvas canvas, int x, int y, float radius, int color, int secondaryColor, Paint paint) {
        // The radius is truncated first, so radius 2.9 places the apex 2 pixels above the centre.
        int halfSize = (int) radius;
        this.path.moveTo((float) x, (float) (y - halfSize));
        float left = (float) (x - halfSize);
        float bottom = (float) (y + halfSize);
        this.path.lineTo(left, bottom);
        this.path.lineTo((float) (x + halfSize), bottom);
        this.path.close();
        paint.setColor(color);
        canvas.drawPath(this.path, paint);
        this.path.reset();
    }
}
