/*
 * Draws a circle in the given color, filled or stroked according to the paint's style. It keeps no
 * resources, so prepare has nothing to do.
 */
package app.draw.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CircleShape extends Shape {

    @Override
    public void prepare(Context context, Paint paint) {

    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius, int color, int alpha, Paint paint) {

        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
