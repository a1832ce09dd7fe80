/*
 * Draws a bitmap resource scaled into a square around a point; prepare decodes the bitmap and
 * allocates the bounds, so it must run before draw.
 */
package ui.indicator.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapShape extends IndicatorShape {
    public Bitmap bitmap;
    public Rect bounds;
    public final int resId;

    public BitmapShape(int resId) {
        this.resId = resId;
    }

    @Override
    public void prepare(Context context, Paint paint) {
        this.bounds = new Rect();
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), this.resId);
    }

    @Override
    public void draw(Canvas canvas, int x, int y, float radius, int color, int secondaryColor, Paint paint) {
        int size = (int) radius;
        // Only the alpha channel of the color is applied to the bitmap
        paint.setAlpha((color >> 24) & 255);
        // The radius is truncated to whole pixels, so radius 4.7 gives an 8-by-8 square, and the
        // whole bitmap is stretched into it.
        this.bounds.set(x - size, y - size, x + size, y + size);
        canvas.drawBitmap(this.bitmap, null, this.bounds, paint);
    }
}
