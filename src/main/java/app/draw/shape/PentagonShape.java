/*
 * Draws a five-pointed star scaled to the square of side 2 * radius around the center. It reuses
 * one Path created in prepare, so prepare must run before draw.
 */
package app.draw.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class PentagonShape extends Shape {

    public Path path;

    @Override
    public void prepare(Context context, Paint paint) {
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius, int color, int alpha, Paint paint) {

        // left and top are the square's corner, and the offsets below are fractions of radius, so
        // 1.0 is the horizontal center. For example, center 100 with radius 20 puts the tip at x
        // 100, y 90.
        float left = centerX - radius;
        float top = centerY - radius;

        // Five-pointed star inside the square of side 2 * radius.
        path.moveTo(left + radius * 0.5f, top + radius * 0.84f);
        path.lineTo(left + radius * 1.5f, top + radius * 0.84f);
        path.lineTo(left + radius * 0.68f, top + radius * 1.45f);
        path.lineTo(left + radius * 1.0f, top + radius * 0.5f);
        path.lineTo(left + radius * 1.32f, top + radius * 1.45f);
        // The last point repeats the first, and close() then ends the outline.
        path.lineTo(left + radius * 0.5f, top + radius * 0.84f);
        path.close();

        paint.setColor(color);
        canvas.drawPath(path, paint);

        // Resetting after drawing empties the reused path, so the next draw does not add a second
        // star onto this one.
        path.reset();
    }
}
