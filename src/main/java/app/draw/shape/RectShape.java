/*
 * Draws a square of side 2 * radius centered on the given point. It reuses one Rect created in
 * prepare, so prepare must run before draw.
 */
package app.draw.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class RectShape extends Shape {

    public Rect rect;

    @Override
    public void prepare(Context context, Paint paint) {
        rect = new Rect();
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius, int color, int alpha, Paint paint) {

        // Each edge is truncated separately; for example, center 10 with radius 2.5 gives left 7
        // and right 12.
        rect.left = (int) (centerX - radius);
        rect.right = (int) (centerX + radius);
        rect.top = (int) (centerY - radius);
        rect.bottom = (int) (centerY + radius);

        paint.setColor(color);
        canvas.drawRect(rect, paint);

    }
}
