/*
 * Fills an axis-aligned square of side about 2·radius centred on the point, reusing a Rect that
 * prepare must allocate.
 */
package ui.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class RectShape extends IndicatorShape {
    public Rect bounds;

    @Override
    public void prepare(Context context, Paint paint) {
        this.bounds = new Rect();
    }

    @Override
    public void draw(Canvas canvas, int x, int y, float radius, int color, int secondaryColor, Paint paint) {
        // Each edge is cast to int, truncating toward zero, so x=10 and radius 2.5 give left 7 and
        // right 12.
        this.bounds.left = (int) (((float) x) - radius);
        this.bounds.right = (int) (((float) x) + radius);
        this.bounds.top = (int) (((float) y) - radius);
        this.bounds.bottom = (int) (((float) y) + radius);
        paint.setColor(color);
        canvas.drawRect(this.bounds, paint);
    }
}
