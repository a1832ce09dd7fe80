/*
 * Draws a five-point star outline scaled to radius, centred on the point and filled with the
 * primary color; prepare must run first to create the reused Path.
 */
package ui.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ArrowShape extends IndicatorShape {
    public Path path;

    @Override
    public void prepare(Context context, Paint paint) {
        this.path = new Path();
    }

    @Override
    public void draw(Canvas canvas, int x, int y, float radius, int color, int secondaryColor, Paint paint) {
        float centerX = (float) x;
        float left = centerX - radius;
        float centerY = (float) y;
        float top = centerY - radius;
        // Vertices are fractions of radius inside the 2·radius square with top-left (left, top);
        // with x=y=100 and radius 10, the first vertex is (95, 98.4).
        this.path.moveTo(left + (0.5f * radius), top + (0.84f * radius));
        this.path.lineTo((1.5f * radius) + left, top + (0.84f * radius));
        this.path.lineTo(left + (0.68f * radius), top + (1.45f * radius));
        this.path.lineTo(left + (radius * 1.0f), top + (radius * 0.5f));
        this.path.lineTo(left + (1.32f * radius), top + (1.45f * radius));
        this.path.lineTo(left + (radius * 0.5f), top + (radius * 0.84f));
        this.path.close();
        paint.setColor(color);
        canvas.drawPath(this.path, paint);
        // Clearing the path keeps the next draw from adding to this outline.
        this.path.reset();
    }
}
