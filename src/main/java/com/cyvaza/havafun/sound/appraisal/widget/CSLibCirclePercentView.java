/*
 * Draws a percentage as a ring arc. setPercentage stores the value and invalidates, so onDraw
 * repaints with it. The stroke paint and the oval are created once and reused on every draw.
 */
package com.cyvaza.havafun.sound.appraisal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage (0-100) as a swept arc, used for play and recording progress.
 */
public class CSLibCirclePercentView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;

    public CSLibCirclePercentView(Context context) {
        this(context, null);
    }

    public CSLibCirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp in pixels; at density 3 that is 12 px.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FF7733"));
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke so the outer edge of the ring is not clipped at the
        // view bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise, so 25 gives 90 degrees.
        // The value is not clamped, so 100 or more draws a full ring.
        canvas.drawArc(oval, -90, 360 * percentage / 100f, false, paint);
    }
}
