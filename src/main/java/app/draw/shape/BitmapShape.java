/*
 * Draws an image resource stretched into a square around a center point. prepare decodes the
 * bitmap and creates the reused Rect, so it has to run before draw, which only moves bounds and
 * paints.
 */
package app.draw.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapShape extends Shape {

    public Bitmap bitmap;
    public final int resId;
    public Rect bounds;

    public BitmapShape(int resId) {
        super();
        this.resId = resId;
    }

    @Override
    public void prepare(Context context, Paint paint) {
        bounds = new Rect();
        bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
    }

    @Override
    public void draw(Canvas canvas, int centerX, int centerY, float radius, int color, int alpha, Paint paint) {

        // This is the whole radius truncated to pixels, so the square is 2 * radius wide; for
        // example, radius 10.7 gives a 20 by 20 square.
        int halfRadius = (int) radius;

        // Only the alpha channel of the color is applied to the bitmap.
        paint.setAlpha((color >> 24) & 0xff);
        bounds.set(centerX - halfRadius, centerY - halfRadius, centerX + halfRadius, centerY + halfRadius);
        // A null source rect takes the whole bitmap and scales it to fill bounds.
        canvas.drawBitmap(bitmap, null, bounds, paint);
    }
}
