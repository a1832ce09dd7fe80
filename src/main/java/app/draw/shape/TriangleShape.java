/*
 * Draws an upward-pointing triangle in the square of side 2 * radius around the center. It uses a
 * Path created in prepare and emptied after each draw.
 */
package app.draw.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class TriangleShape extends Shape {

    public Path path;

    @Override
    public void prepare(Context context, Paint paint) {
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius, int color, int alpha, Paint paint) {

        // The radius is truncated to an int; for example, 7.9 gives 7, so the apex sits 7 pixels
        // above center and the base 7 below.
        int halfRadius = (int) radius;

        path.moveTo(centerX, centerY - halfRadius);
        path.lineTo(centerX - halfRadius, centerY + halfRadius);
        path.lineTo(centerX + halfRadius, centerY + halfRadius);
        path.close();

        paint.setColor(color);
        canvas.drawPath(path, paint);

        path.reset();
    }
}
