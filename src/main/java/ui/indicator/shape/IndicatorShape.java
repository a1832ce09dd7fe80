/*
 * Base type for indicator shapes: prepare runs once with a context and paint, then draw paints at
 * a centre point and radius with primary and secondary colors; width and height are plain stored
 * values.
 */
package ui.indicator.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class IndicatorShape {
    public int height;
    public int width;

    public abstract void draw(Canvas canvas, int x, int y, float radius, int color, int secondaryColor, Paint paint);

    public abstract void prepare(Context context, Paint paint);

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
