/*
 * Draws a round progress indicator. The drawing is a ring in circleColor, an optional filled
 * background, a centred percentage label, and an arc or pie slice starting at startAngle and sized
 * by progress/max. Attributes are read once in the constructor. The colour, width and text setters
 * do not redraw, so their changes appear on the next draw. setProgress clamps to max and posts an
 * invalidate, so it can be called off the UI thread. The max and progress accessors synchronize on
 * the view.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.cyvaza.common.live.hw.ui.R;

public class LiveUIBaseRoundProgressBar extends View {
    /**
     * 画笔对象
     */
    public Paint paint;

    /**
     * 圆环的颜色
     */
    public int circleColor;

    /**
     * 圆环进度的颜色
     */
    public int circleProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    public int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    public float textSize;

    /**
     * 圆环的宽度
     */
    public float roundWidth;

    /**
     * 最大进度
     */
    public int max;

    /**
     * 当前进度
     */
    public int progress;

    /**
     * 是否显示中间的进度
     */
    public boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    public int style;

    /**
     * Stroke style draws an outlined arc plus the percentage text; fill style draws a pie slice
     * and no text.
     */
    public static final int STYLE_STROKE = 0;

    public static final int STYLE_FILL = 1;
    /**
     * 顺时针转动的角度
     */
    public int startAngle;

    /**
     * 背景色
     */
    public int backColor;

    public LiveUIBaseRoundProgressBar(Context context) {
        this(context, null);
    }

    public LiveUIBaseRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // One Paint is reused for every element, so onDraw resets colour, style and width before
        // each one.
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LiveUIBaseRoundProgressBar);

        // 获取自定义属性和默认值
        circleColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_roundColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_roundProgressColor,
                Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_textIsDisplayable,
                true);
        style = mTypedArray.getInt(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_style, 0);
        // Android measures angles clockwise from three o'clock, so -90 starts the progress at
        // twelve o'clock.
        startAngle = mTypedArray.getInt(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_startAngle, -90);
        // A background colour of 0 means no background, because onDraw skips it.
        backColor = mTypedArray.getColor(R.styleable.LiveUIBaseRoundProgressBar_live_ui_base_rpb_backColor, 0);
        mTypedArray.recycle();
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getCircleProgressColor() {
        return circleProgressColor;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius come from the width alone and are used on both axes, so the view is
        // expected to be square. For example, width 100 and roundWidth 5 give centre 50 and radius
        // 47, keeping the stroke inside the bounds.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(circleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        // The background uses the ring's radius and is drawn after the ring, so it covers the
        // ring's inner half-width.
        if (backColor != 0) {
            paint.setAntiAlias(true);  // 消除锯齿
            paint.setColor(backColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centre, centre, radius, paint);  // 画出背景
        }

        // 画进度百分比
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // For example, progress 370 with max 1000 gives 37.
        int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间
        // No label is drawn at 0% or in fill style.
        if (textIsDisplayable && percent != 0 && style == STYLE_STROKE) {
            // The x position centres the text width; adding half the text size moves the baseline
            // down so the text sits roughly at the vertical centre.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }

        // 画圆弧 ，画圆环的进度
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(circleProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STYLE_STROKE:
                paint.setStyle(Paint.Style.STROKE);
                // Integer arithmetic: 360 * 370 / 1000 gives a 133-degree sweep.
                canvas.drawArc(oval, startAngle, 360 * progress / max, false, paint); // 根据进度画圆弧
                break;
            case STYLE_FILL:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // Fill style skips a zero-length slice.
                if (progress != 0)
                    canvas.drawArc(oval, startAngle, 360 * progress / max, true, paint);  // 根据进度画圆弧
                break;
        }
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleProgressColor(int circleProgressColor) {
        this.circleProgressColor = circleProgressColor;
    }

    /**
     * A negative value throws; the current progress is neither clamped nor redrawn.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // A negative value throws and values above max are clamped; for example, 1500 with max
        // 1000 stores 1000, and postInvalidate schedules a redraw from any thread.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Like the other plain setters, this takes effect on the next draw.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
