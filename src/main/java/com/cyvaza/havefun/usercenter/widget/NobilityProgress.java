/*
 * Draws a level progress bar with level markers. setLevels turns a level into ProgressBar progress
 * so that the middle level lands a quarter of the way along. onDraw paints a gradient-filled
 * reached part, a plain unreached part, circles at the start, the quarter point and the right end,
 * stage labels above them and level numbers below them. The track stops endMorePadding pixels
 * short of the right edge. Positions are derived from the view width and from the height that
 * onMeasure saves.
 */
package com.cyvaza.havefun.usercenter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.cyvaza.havefun.usercenter.R;

public class NobilityProgress extends ProgressBar {
    public static final int DEFAULT_UNREACH_COLOR = 0xffd3d6da;
    public static final int DEFAULT_REACH_COLOR = 0xfffc00d1;
    public static final int DEFAULT_TEXT_COLOR = 0xffd3d6da;
    public static final int DEFAULT_TEXT_SIZE = 10;
    public static final int DEFAULT_UNREACH_HEIGHT = 10;
    public static final int DEFAULT_REACH_HEIGHT = 10;
    public static final int DEFAULT_TEXT_OFFSET = 10;
    public static final int DEFAULT_WIDTH = 200;
    public int mUnReachColor;
    public int mReachColor;
    public int mUnReachHeight;
    public int mReachHeight;
    public int mTextColor;
    public int mTextOffset;
    public int mTextSize;

    public Paint mPaint = new Paint();

    /**
     * All radii are zero, so the clip path is a plain rectangle.
     */
    public float[] roundedCorners = new float[]{0, 0, 0, 0
            , 0, 0, 0, 0};

    public Path path;//定义一个路径对象
    public int measuredHeight;
    // 保级阶段左分段
    public String leftText = "";
    // 保级阶段右分段
    public String rightText = "";
    // 当前等级
    public int currentLevel;
    // 二阶最高等级
    public int maxLevel;
    public int midLevel;
    /**
     * A quarter of maxLevel, computed with integer division; this is the progress reached at
     * midLevel.
     */
    public float quarterLevel;
    // 当前处于阶段
    public int levelStage;
    // 保级文本画笔
    public Paint levelTextPaint;
    // 当前对应等级的进度
    public int levelProgress;
    //进度圆形的半径
    public int roundRadius = 12;
    //进度条右边多余的进度
    public int endMorePadding = 70;
    /**
     * Rebuilt in onSizeChanged; until then it is null, which leaves the reached bar in its plain
     * color.
     */
    public LinearGradient linearGradient;

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

     public NobilityProgress(Context context) {
        this(context, null);
    }

    public NobilityProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read before the text paint is set up, because the paint's size and color come
     * from them.
     */
    public NobilityProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        mPaint.setTextSize(this.mTextSize);
        mPaint.setColor(this.mTextColor);
        path = new Path();
        roundPaint = new Paint();
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setColor(getResources().getColor(R.color.live_ui_base_color_EEC9A0));
        roundPaint.setAntiAlias(true);
        levelTextPaint = new Paint();
        levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_A3AABF));
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        levelTextPaint.setTypeface(font);
        levelTextPaint.setTextSize(spToPx(getContext(), 14));
        levelTextPaint.setAntiAlias(true);
    }

    public void readAttributes(AttributeSet at) {
        // Colors and heights fall back to defaults given in dp or sp, but the text offset default
        // is taken as 10 raw pixels.
        TypedArray ta = getContext().obtainStyledAttributes(at, R.styleable.CustomHorizontalProgresStyle);
        mUnReachColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachColor, DEFAULT_UNREACH_COLOR);
        mReachColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresReachColor, DEFAULT_REACH_COLOR);
        mReachHeight = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresReachHeight, dp2px(getContext(), DEFAULT_REACH_HEIGHT));
        mUnReachHeight = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresUnReachHeight, dp2px(getContext(), DEFAULT_UNREACH_HEIGHT));
        mTextColor = ta.getColor(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextColor, DEFAULT_TEXT_COLOR);
        mTextSize = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextSize, spToPx(getContext(), DEFAULT_TEXT_SIZE));
        mTextOffset = (int) ta.getDimension(R.styleable.CustomHorizontalProgresStyle_HorizontalProgresTextOffset, DEFAULT_TEXT_OFFSET);
        ta.recycle();
    }

    /**
     * Unless the spec is exact, height is the tallest of the text line, the reached bar and the
     * unreached bar, plus vertical padding, capped by size under AT_MOST.
     */
    public int measureHeight(int heightMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            int textHeight = (int) (mPaint.descent() - mPaint.ascent());
            result = Math.max(textHeight, Math.max(mReachHeight, mUnReachHeight));
            result = result + getPaddingTop() + getPaddingBottom();
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 测量宽度
     */
    public int measureWidth(int widthMeasureSpec) {
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            // Falls back to 200 dp, capped by size under AT_MOST.
            result = dp2px(getContext(), DEFAULT_WIDTH);
            if (mode == MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }
        return result;
    }

    /**
     * 获取文字宽度的一半
     */
    public float getTextHalfWidth(String str) {
        // A label is centred on a marker by subtracting this value from the marker's x.
        return levelTextPaint.measureText(str) / 2;
    }

    /**
     * 圆点画笔
     **/
    public Paint roundPaint;

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // After this translation the bars span from minus to plus half the bar height, shifted by
        // the top padding, and drawing is clipped to the track rectangle.
        canvas.translate(0, getHeight() / 2);
        float radio = getProgress() * 1.0f / getMax();
        // Example with width 500, no padding and progress 50 of 100: the track is 500 - 70 = 430
        // px, so the reached part ends at 215.
        float progressX = radio * (getWidth() - getPaddingLeft() - getPaddingRight() - endMorePadding);
        path.reset();
        path.addRoundRect(new RectF(getPaddingLeft(), getPaddingTop() - mReachHeight / 2, getWidth() - getPaddingLeft() - getPaddingRight() - endMorePadding, mReachHeight / 2)
                , roundedCorners, Path.Direction.CW);
        canvas.clipPath(path);
        // draw reach bar
        mPaint.setColor(mReachColor);
        // The gradient shader overrides the color set just above.
        mPaint.setShader(linearGradient);
        mPaint.setStrokeWidth(mReachHeight);
        canvas.drawRoundRect(new RectF(getPaddingLeft(), getPaddingTop() - mReachHeight / 2, (int) progressX, mReachHeight / 2)
                , 0, 0
                , mPaint);
        // Cleared so that the unreached part is drawn in its plain color.
        mPaint.setShader(null);
        // draw un reach bar
        if (progressX < getWidth() - getPaddingLeft() - getPaddingRight()) {
            mPaint.setColor(mUnReachColor);
            mPaint.setStrokeWidth(mUnReachHeight);
            canvas.drawRoundRect(new RectF(progressX
                            , getPaddingTop() - mUnReachHeight / 2
                            , getWidth() - getPaddingLeft() - getPaddingRight() - endMorePadding
                            , mUnReachHeight / 2)
                    , 0, 0
                    , mPaint);
        }
        // Restoring drops the translation and the clip, so the circles and text below use view
        // coordinates centred on measuredHeight / 2.
        canvas.restore();
        //绘制第一个圆点
        canvas.drawCircle(roundRadius - 1, measuredHeight / 2, roundRadius, roundPaint);
        //绘制第二个圆点
        if (currentLevel < maxLevel && levelStage != 2) {
            // The quarter marker is drawn only below maxLevel and outside stage 2.
            canvas.drawCircle(getWidth() / 4 - roundRadius / 2, measuredHeight / 2, roundRadius, roundPaint);
        }
        //绘制最右边的圈点
        canvas.drawCircle(getWidth() - roundRadius - endMorePadding + 2, measuredHeight / 2, roundRadius, roundPaint);
        //保级文本
        if (levelStage == 1) {
            // These writes replace the label fields passed to setLevels and stay in place until
            // setLevels is called again.
            leftText = "保级值";
        } else if (levelStage == 2) {
            rightText = "保级值";
        }
        //第一段是否变为2
        if (levelStage != 2) {
            // Below midLevel, the left label is highlighted only in stage 1. From midLevel up to
            // maxLevel, the fixed 保级值 text is always shown highlighted.
            if (currentLevel < midLevel) {
                //如果是第一段保级值颜色不一样
                if (levelStage == 1) {
                    levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_EEC9A0));
                } else {
                    levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_A3AABF));
                }
                canvas.drawText(leftText, getWidth() / 4 - roundRadius / 2 - getTextHalfWidth(leftText), measuredHeight / 2 - 40, levelTextPaint);
            } else if (currentLevel < maxLevel) {
                //第一段的最高级时
                levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_EEC9A0));
                canvas.drawText("保级值", getWidth() / 4 - roundRadius / 2 - getTextHalfWidth("保级值"), measuredHeight / 2 - 40, levelTextPaint);
            }
        }
        //最右侧保级文本描述
        if (currentLevel >= maxLevel) {
            // At or above maxLevel, the right label is always the highlighted 保级值. Otherwise
            // rightText is shown, highlighted only in stage 2.
            levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_EEC9A0));
            canvas.drawText("保级值", getWidth() - roundRadius - getTextHalfWidth("保级值") - endMorePadding, measuredHeight / 2 - 40, levelTextPaint);
        } else {
            if (levelStage == 2) {
                levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_EEC9A0));
            } else {
                levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_A3AABF));
            }
            canvas.drawText(rightText, getWidth() - roundRadius - getTextHalfWidth(rightText) - endMorePadding, measuredHeight / 2 - 40, levelTextPaint);
        }
        //对应的几个等级
        levelTextPaint.setColor(getResources().getColor(R.color.live_ui_base_color_A3AABF));
        // Level numbers sit 60 px below the centre and labels sit 40 px above it. The middle
        // number follows the same condition as the quarter marker.
        canvas.drawText("0", roundRadius / 2, measuredHeight / 2 + 60, levelTextPaint);
        if (currentLevel < maxLevel && levelStage != 2) {
            canvas.drawText("" + midLevel, getWidth() / 4 - roundRadius / 2 - getTextHalfWidth("" + midLevel), measuredHeight / 2 + 60, levelTextPaint);
        }
        canvas.drawText("" + maxLevel, getWidth() - roundRadius - getTextHalfWidth("" + maxLevel) - endMorePadding, measuredHeight / 2 + 60, levelTextPaint);

    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size from super is replaced, and the height is kept in measuredHeight for the marker
        // and label positions in onDraw.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the whole measured width, so each point of the reached bar takes the
        // color at its x, not a color scaled to progress.
        linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, new int[]{getResources().getColor(R.color.live_ui_base_color_FF77334D), getResources().getColor(R.color.live_ui_base_color_ffff7733)}, new float[]{0, 1}, Shader.TileMode.CLAMP);
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Maps a level to progress in two linear pieces: 0 to midLevel fills the first quarter of
     * maxLevel, and midLevel to maxLevel fills the other three quarters.
     */
    public void setLevels(int currentLevel, int midLevel, int maxLevel, String leftText, String rightText, int levelStage) {
        this.setMax(maxLevel);
        this.currentLevel = currentLevel;
        this.midLevel = midLevel;
        this.maxLevel = maxLevel;
        this.leftText = leftText;
        this.rightText = rightText;
        this.levelStage = levelStage;
        // With maxLevel 100 and midLevel 20, quarterLevel is 25 and midRadio is 1.25. Level 10
        // then gives 12, level 60 gives 40 × 75 / 80 + 25 = 62.5 (truncated to 62), and level 100
        // gives 100. Because maxLevel / 4 is integer division, a maxLevel of 10 tops out at
        // progress 8.
        quarterLevel = maxLevel / 4;
        float midRadio = quarterLevel / midLevel;
        if (currentLevel <= midLevel) {
            levelProgress = (int) (currentLevel * midRadio);
        } else {
            levelProgress = (int) ((currentLevel - midLevel) * (midLevel * (midRadio * 3) / (maxLevel - midLevel)) + quarterLevel);
        }
        this.setProgress(levelProgress);

        Log.i("当前进度", currentLevel + "----------------" + levelProgress);

    }
}
