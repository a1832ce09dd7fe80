/*
 * Ring drawn clockwise from twelve o'clock, with its sweep proportional to currentProgress out of
 * 100. It starts full, and each setCurrentProgress call redraws it.
 */
package com.cyvaza.common.live.sdk.panel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 连送按钮外圈的圆形进度条（0~100）
 */
public class LiveGiftRoundProgressBar extends View {
    /**
     * The value is not clamped; it goes straight into the sweep angle in onDraw.
     */
    public int currentProgress = 100;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public LiveGiftRoundProgressBar(Context context) {
        this(context, null);
    }

    public LiveGiftRoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.parseColor("#FFFC5B27"));
    }

    public void setCurrentProgress(int progress) {
        currentProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the whole stroke inside the view bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees is the top of the ring. For example, progress 25 gives 360 * 25 / 100 = 90
        // degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * currentProgress / 100, false, paint);
    }
}
