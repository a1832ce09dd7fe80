/*
 * Horizontal progress bar that draws its own rounded track with a number printed in the middle.
 * Styled attributes supply colors, track heights and text settings. onDraw moves the origin to the
 * vertical center and clips to a rounded rectangle across the track. It then fills the reached
 * part in reachColor up to progress/max of the padded width, fills the rest in unreachColor, and
 * draws currentProgress at the center. setProgressLevel chooses the reached color for levels 1 to
 * 4 and stores the displayed number separately from the bar's progress, so the label can show a
 * value above max. Measuring falls back to a 200 dp width and a height taken from the text and
 * track sizes.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.cyvaza.common.live.hw.ui.R;

/**
 * 直播间告白特效进度条
 */
public class WelroFenConfessionEffectProgress extends ProgressBar {
    // 字体颜色
    public int textColor;
    // 字体大小
    public int textSize;
    // 字体偏移量
    public int textOffset;
    // 未到达颜色
    public int unreachColor;
    // 未到达高度
    public int unreachHeight;
    // 到达颜色
    public int reachColor;
    // 达到高度
    public int reachHeight;
    /**
     * Shared by both track segments, with its color switched on each draw. Its text size also
     * determines the measured height.
     */
    public Paint reachPaint = new Paint();
    /**
     * Reused on every draw and reset before each use, so onDraw does not allocate a new path.
     */
    public Path clipPath;
    /**
     * Eight values give an x and y radius for each of the four corners, all 25 px, which rounds
     * both ends of the clipped track.
     */
    public float[] cornerRadii = new float[]{25, 25, 25, 25, 25, 25, 25, 25};

    // 最大默认值
    public static final int DEFAULT_MAX_WIDTH = 200;
    // 默认到达颜色
    public static final int DEFAULT_REACH_COLOR = 0xFFFC00D1;
    // 未到达默认颜色
    public static final int DEFAULT_UNREACH_COLOR = 0xFFD3D6DA;
    // 默认高度
    public static final int DEFAULT_UNREACH_HEIGHT = 10;
    // 默认高度
    public static final int DEFAULT_REACH_HEIGHT = 10;
    // 默认字体颜色
    public static final int DEFAULT_TEXT_COLOR = 0xFFD3D6DA;
    // 字体默认大小
    public static final int DEFAULT_TEXT_SIZE = 10;
    // 默认字体偏移量
    public static final int DEFAULT_TEXT_OFFSET = 10;
    public int reserveWidth;
    // 显示进度值
    public int currentProgress;
    // 画笔
    public Paint textPaint;
    // 文字基线
    public Paint.FontMetricsInt fontMetrics;

    public WelroFenConfessionEffectProgress(Context context) {
        this(context, null);
    }

    public WelroFenConfessionEffectProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelroFenConfessionEffectProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        // reachPaint takes the styled text size, which matters only for measureHeight. The label
        // itself uses textPaint, which has a fixed resource color and a size of 11 dp.
        reachPaint.setTextSize(textSize);
        reachPaint.setColor(textColor);
        reachPaint.setAntiAlias(true);
        clipPath = new Path();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.hw_live_ui_color_FFFFFF));
        textPaint.setTextSize(dpToPx(context, 11));
        fontMetrics = textPaint.getFontMetricsInt();
    }

    /**
     * 获取样式数值
     */
    public void initAttributes(AttributeSet attrs) {
        // Missing attributes fall back to the defaults. Heights convert from dp and text size from
        // sp, but the textOffset default of 10 is used as raw pixels.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalProgresStyle);
        unreachColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachColor, DEFAULT_UNREACH_COLOR);
        reachColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresReachColor, DEFAULT_REACH_COLOR);
        reachHeight = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresReachHeight, dpToPx(getContext(), DEFAULT_REACH_HEIGHT));
        unreachHeight = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachHeight, dpToPx(getContext(), DEFAULT_UNREACH_HEIGHT));
        textColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextColor, DEFAULT_TEXT_COLOR);
        textSize = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextSize, WelroFenConfessionEffectProgress.spToPx(getContext(), DEFAULT_TEXT_SIZE));
        textOffset = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextOffset, DEFAULT_TEXT_OFFSET);
        ta.recycle();
    }

    /**
     * 绘制
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paired with restore at the end, so the translation and clip do not carry over to later
        // drawing.
        canvas.save();
        // 使各个坐标和文字水平
        canvas.translate(0.0f, getHeight() / 2);
        // 选中比例 = 当前进度值/最大值
        float rateSelect = getProgress() * 1.0f / getMax();
        // 选中的进度值
        float effectiveWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // For example, progress 30 with max 100 across 200 px of unpadded width gives 0.3 * 200 =
        // 60 px.
        float progressPosX = rateSelect * effectiveWidth;
        // After the translation, the vertical center is y 0. With paddingTop 0 and reachHeight 10,
        // the band runs from y -5 to 5. The rounded clip gives the square rectangles drawn below
        // their rounded ends.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop() - reachHeight / 2,
                effectiveWidth, reachHeight / 2), cornerRadii, Path.Direction.CW);
        canvas.clipPath(clipPath);
        // 绘制达到区域
        reachPaint.setColor(reachColor);
        reachPaint.setStrokeWidth(reachHeight);
        canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop() - reachHeight / 2,
                progressPosX, reachHeight / 2), 0.0f, 0.0f, reachPaint);
        reachPaint.setShader(null);

        // The unreached segment is drawn only while the reached part stops short of the full
        // unpadded width.
        if (progressPosX < (getWidth() - getPaddingLeft() - getPaddingRight())) {
            // 绘制未达到区域
            reachPaint.setColor(unreachColor);
            reachPaint.setStrokeWidth(unreachHeight);
            canvas.drawRoundRect(new RectF(progressPosX, getPaddingTop() - unreachHeight / 2,
                    effectiveWidth, unreachHeight / 2), 0.0f, 0.0f, reachPaint);
        }
        // Draws the stored currentProgress rather than getProgress, centered horizontally with its
        // baseline 10 px above the band's lower edge.
        canvas.drawText(currentProgress + "", getWidth() / 2, reachHeight / 2 - 10, textPaint);
        canvas.restore();
    }

    /**
     * 测量
     */
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 真实显示的宽度值
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 测量widthMeasureSpec
     */
    public int measureWidth(int measureSpec) {
        // EXACTLY uses the given size. Otherwise the width is 200 dp, capped by the size given
        // under AT_MOST; at density 2 with AT_MOST 300, min(400, 300) = 300.
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            result = dpToPx(getContext(), DEFAULT_MAX_WIDTH);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }
        }
        return result;
    }

    /**
     * 测量heightMeasureSpec
     */
    public int measureHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (mode == MeasureSpec.EXACTLY) {
            result = val;
        } else {
            // 字体高度+上下padding值
            result = (int) (reachPaint.descent() - reachPaint.ascent());
            result = Math.max(result, Math.max(reachHeight, unreachHeight)) + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, val);
            }
        }
        return result;
    }

    /**
     * 设置告白进度等级
     */
    public void setProgressLevel(int progress, int progressLevel) {
        // Levels outside 1 to 4 keep the previous reachColor.
        if (progressLevel == 1) {
            this.reachColor = getResources().getColor(R.color.live_ui_color_E98243);
        } else if (progressLevel == 2) {
            this.reachColor = getResources().getColor(R.color.live_ui_color_FA7EA0);
        } else if (progressLevel == 3) {
            this.reachColor = getResources().getColor(R.color.live_ui_color_FF5B88);
        } else if (progressLevel == 4) {
            this.reachColor = getResources().getColor(R.color.live_ui_color_D90E9C);
        }
        this.currentProgress = progress;
        // ProgressBar keeps the bar within max, while currentProgress keeps the raw value for the
        // label.
        setProgress(progress);
        // Above max, the clamped bar value may not change, so an explicit invalidate makes the new
        // label and color appear.
        if (progress > getMax()) {
            invalidate();
        }
    }

    /**
     * The cast truncates the converted value toward zero; spToPx below does the same for sp.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
