/*
 * Base type for drawable shapes. prepare creates per-shape resources once, and draw then renders
 * the shape around a center with a radius, color and paint passed in on each call. Width and
 * height are plain stored values.
 */
package app.draw.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Shape {

    public int width;
    public int height;

    public abstract void prepare(Context context, Paint paint);

    public abstract void draw(Canvas canvas, int centerX, int centerY, float radius, int color, int alpha, Paint paint);

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
