/*
 * Draws a circular countdown or count-up around a TextView's text. Each frame fills an inner
 * circle, strokes a full outline ring, sweeps a progress arc in proportion to progress (0 to 100)
 * and centers the text. A self-reposting tickRunnable moves progress by one step every
 * timeMillis/100 ms, up or down according to progressType, and reports each step to tickListener.
 * Once progress leaves 0..100 it calls stop, which fires timeReduceListener. Touch is handled
 * separately: dispatchTouchEvent consumes every event and turns it into down, long-press and up
 * callbacks on touchListener.
 */
package com.cyvaza.common.live.sdk.base.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.log.MageLog;

import com.cyvaza.common.live.R;

/**
 * <p>描述：CircleTextProgressbar</p>
 * <p>
 * 1、圆形倒计时，可正序可逆序
 * 2、可设置边框颜色
 * 3、可设置进度条颜色宽度
 * 4、设置不同圆心颜色
 * 5、可设置进度条值
 * 6、可设置倒计时时间
 * 7、可在中间绘制文字
 * 8、可监听按下、长按和松手
 * 。
 * </p>
 */
public class LiveUIBaseCircleTextProgressbar extends TextView {

    //外边框的宽度
    public int outLineWidth = 5;
    //外边框的颜色
    public int outLineColor = Color.BLACK;
    //内part的颜色
    public ColorStateList inCircleColors = ColorStateList.valueOf(Color.TRANSPARENT);
    /**
     * Color resolved from inCircleColors for the current drawable state; onDraw reads only this
     * value, and it becomes 0 (transparent) when no state in the list matches.
     */
    public int inCircleColor;
    //进度条的颜色
    public int progressColor = Color.BLACK;
    //进度条的宽度
    public int progressLineWidth = 7;

    //画进度圆弧的画笔
    public Paint progressPaint = new Paint();
    /**
     * Reused by onDraw for both the outline ring and the progress arc, which share the same
     * rectangle.
     */
    public RectF arcRect = new RectF();

    //进度条的进度
    public int progress = 100;
    //调计时器   递增(COUNT)/递减(COUNT_BACK)
    public ProgressType progressType = ProgressType.COUNT_BACK;
    //设置总时间
    public long timeMillis = 10000;
    //普通类的Rect
    public final Rect bounds = new Rect();

    /**
     * Value stored by setTickListener and handed back unchanged as the first argument of every
     * onTick.
     */
    public int count = 0;

    // 是否在运行中  没有结束
    public boolean running = false;

    public TickListener tickListener;

    public interface TickListener {
        /**
         * Called after each timer step that keeps progress inside 0..100, with the stored count
         * and the new progress.
         */
        void onTick(int count, int progress);
    }

    /***
     *renders a text View to a circle, use public methods to configure the CircleTextProgressbar.
     * public methods:
     *setInCircleColor(int color);
     *getProgress();
     *setProgress(int progress);
     *setOutLineColor(int color);
     *setProgressColor(int color);
     *setTimeMillis(long millis);
     *getTimeMillis();
     *setProgressType(ProgressType type);
     *setProgressLineWidth(int inPixel);
     */
    public LiveUIBaseCircleTextProgressbar(Context context) {
        this(context, null);
    }

    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LiveUIBaseCircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    /**
     * @param context
     * @param attrs   init Attribute "live_ui_base_in_circle_color" "live_ui_base_line_circle_color"
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        progressPaint.setAntiAlias(true);
        // Reads the inner color as a ColorStateList so it can follow pressed and other states, and
        // reads the progress color with a pink resource as fallback; the array is recycled once
        // both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveUIBaseCircleTextProgressbar);

        if (a.hasValue(R.styleable.LiveUIBaseCircleTextProgressbar_live_ui_base_in_circle_color)) {
            inCircleColors = a.getColorStateList(R.styleable.LiveUIBaseCircleTextProgressbar_live_ui_base_in_circle_color);
        } else {
            inCircleColors = ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // Resolved here so the first draw has a color before any drawable state change arrives.
        inCircleColor = inCircleColors.getColorForState(getDrawableState(), 0);
        progressColor = a.getColor(R.styleable.LiveUIBaseCircleTextProgressbar_live_ui_base_line_circle_color, context.getResources().getColor(R.color.live_ui_base_pink_color));
        a.recycle();
        // Posted on touch down and removed by endTouch, so onLongPress only fires if the finger
        // stays down, without moving past the threshold, for the whole long-press timeout.
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (null != touchListener) {
                    touchListener.onLongPress();
                }
            }
        };
    }

    private void updateInCircleColor() {
        // Invalidates only when the resolved color really changed, so a state change that resolves
        // to an equal color does not redraw.
        int inCircleColor = inCircleColors.getColorForState(getDrawableState(), 0);
        if (this.inCircleColor != inCircleColor) {
            this.inCircleColor = inCircleColor;
            invalidate();
        }
    }

    public int downX;
    public int downY;
    // 判定为移动的最小距离(px)
    public static final int MOVE_THRESHOLD = 20;
    /**
     * Set once the pointer moves past MOVE_THRESHOLD from the down point; it keeps up and cancel
     * from calling endTouch a second time.
     */
    public boolean touchMoved;
    public Runnable longPressRunnable;
    public CustomTouchListener touchListener;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                MageLog.info("ACTION_DOWN");
                downX = x;
                downY = y;
                touchMoved = false;
                // The long press fires after the platform timeout unless endTouch removes it
                // first.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                if (null != touchListener) {
                    touchListener.onDown();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                MageLog.info("ACTION_MOVE--1-->" + Math.abs(downX - x) + "  --2-->" + Math.abs(downY - y));
                // Either axis past 20 px counts as a move. For example, down at (10,10) and a move
                // to (35,12) gives dx 25, which ends the touch early with onUp and cancels the
                // long press.
                if (!touchMoved && (Math.abs(downX - x) > MOVE_THRESHOLD || Math.abs(downY - y) > MOVE_THRESHOLD)) {
                    touchMoved = true;
                    endTouch();
                }
                break;
            case MotionEvent.ACTION_UP:
                MageLog.info("ACTION_UP");
                // If a move already ended the touch, release does nothing more, so onUp is not
                // reported twice for that gesture.
                if (!touchMoved) {
                    endTouch();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                MageLog.info("ACTION_CANCEL");
                if (!touchMoved) {
                    endTouch();
                }
                break;

        }
        // Returning true for every action without calling super consumes the whole gesture here,
        // so TextView's own onTouchEvent and click handling never run.
        return true;
    }

    private void endTouch() {
        MageLog.info("ACTION_endTouch");
        // Cancelling the pending long press first keeps onLongPress from firing after onUp.
        removeCallbacks(longPressRunnable);
        if (null != touchListener) {
            touchListener.onUp();
        }
    }

    public void setCustomTouchListener(CustomTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface CustomTouchListener {
        void onDown();

        void onUp();

        void onLongPress();
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        // Re-resolves the inner color whenever the view's state changes, for example when pressed.
        updateInCircleColor();
    }

    public void setInCircleColor(@ColorInt int inCircleColor) {
        // Replaces any state list from XML with a single color, so the inner fill no longer varies
        // by state.
        this.inCircleColors = ColorStateList.valueOf(inCircleColor);
        updateInCircleColor();
        invalidate();
    }

    public void setOutLineColor(@ColorInt int OutLineColor) {
        this.outLineColor = OutLineColor;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 130 becomes 100 and -5 becomes 0.
        this.progress = clampPercent(progress);
        invalidate();
    }

    public void setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    /**
     * @param progressType Type of counting type(count or count back)
     */
    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
        // Switching type moves progress to that type's starting value: 0 for COUNT, 100 for
        // COUNT_BACK.
        resetProgress();
        invalidate();

    }

    /***
     * use public method setTimeMillis() to make a setting with 1s = 1000
     * @param timeMillis default 10000
     */
    public void setTimeMillis(long timeMillis) {
        // Only changes the delay of later ticks (timeMillis/100 per step); a running timer is not
        // restarted.
        this.timeMillis = timeMillis;
        invalidate();
    }

    public ProgressType getProgressType() {
        return progressType;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * COUNT 是普通的递增
     * COUNT_BACK 是减
     */
    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    @Override
    public void onDraw(Canvas canvas) {
        getDrawingRect(bounds);
        int circleWidth = bounds.width();
        int circleHeight = bounds.height();
        int cx = bounds.height();
        MageLog.infoWithTag("LG--", " CircleTextProgressbar-" + "-bounds.width() " + bounds.width());
        MageLog.infoWithTag("LG--", " CircleTextProgressbar--bounds.height() " + bounds.height());
        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Style.STROKE);
        circlePaint.setStrokeWidth(2);

        float circleStrokeWidth = circlePaint.getStrokeWidth();

        // Total inset of the ring is the 2 px stroke plus the progress width, for example 2 + 7 =
        // 9.
        float outLineTotalWidth = circleStrokeWidth + progressLineWidth;
        // Shrinks the drawing rect by the stroke width on every side. A 100x100 view gives 2..98,
        // a 96 px square with an unchanged center.
        bounds.top += circleStrokeWidth;
        bounds.left += circleStrokeWidth;
        bounds.right -= circleStrokeWidth;
        bounds.bottom -= circleStrokeWidth;
        // Fill the inner circle
        circlePaint.setStyle(Style.FILL);
        circlePaint.setColor(inCircleColor);
        // The radius is half the shorter side minus half the ring inset, for example 48 - 4.5 =
        // 43.5, so the fill reaches the middle of the ring stroke.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(),
            Math.min(bounds.width(), bounds.height()) / 2f - outLineTotalWidth / 2, circlePaint);
        // Text is drawn before both rings, so where they overlap the ring strokes paint over it.
        circlePaint.setStyle(Style.STROKE);
        /** 如果有要设置图片和文字可以这里去设置**/
        drawCenterText(canvas);
        // Draw out line
        circlePaint.setColor(outLineColor);
        // 设置宽度
        circlePaint.setStrokeWidth(progressLineWidth);
        // Inset by half the ring total so the stroke, centered on this path, stays inside the
        // bounds. In the 100x100 example it spans 6.5..93.5, and a 7 px stroke covers 3..10 on
        // each edge.
        arcRect.set(bounds.left + (outLineTotalWidth / 2), bounds.top + (outLineTotalWidth / 2)
            , bounds.right - (outLineTotalWidth / 2), bounds.bottom - (outLineTotalWidth / 2));
        // The full 360 degree ring is drawn in the outline color, beneath the progress arc.
        canvas.drawArc(arcRect, 0, 360, false, circlePaint);
        // Draw progress line
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Style.STROKE);

        progressPaint.setStrokeWidth(progressLineWidth);
        //圆头
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        arcRect.set(bounds.left + (outLineTotalWidth / 2), bounds.top + (outLineTotalWidth / 2)
            , bounds.right - (outLineTotalWidth / 2), bounds.bottom - (outLineTotalWidth / 2));

        // The sweep starts at 0 degrees, on the right-hand side, and grows clockwise. Integer math
        // truncates: progress 33 gives 11880/100 = 118 degrees, and 100 gives a full circle.
        canvas.drawArc(arcRect, 0, progress * 360 / 100, false, progressPaint);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 设置每一格的回调
     *
     * @param tickTimes    回调时一并传回的值
     * @param tickListener 回调
     */
    public void setTickListener(int tickTimes, TickListener tickListener) {
        this.count = tickTimes;
        this.tickListener = tickListener;
    }

    /**
     * 进度累加方法    累加逻辑还是一样    不过这里只要累加一步
     *
     * @return 是否累加成功
     */
    public boolean advanceProgress() {
        // Steps by 20 instead of 1 and caps at 100, returning false only when already full. For
        // example, 90 becomes 100 and returns true, and the next call returns false. The timer is
        // not touched.
        if (progress >= 100) {
            return false;
        }
        progress += 20;
        if (progress >= 100) {
            progress = 100;
        }
        invalidate();
        return true;
    }

    /**
     * 定时器 TICK  每次按类型推进一格，超出范围时停止
     */
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing any pending copy of itself first keeps repeated posts from stacking into
            // parallel ticks.
            removeCallbacks(this);
            switch (progressType) {
                case COUNT:
                    progress++;
                    break;
                case COUNT_BACK:
                    progress--;
                    break;
            }

            // A step past either end is clamped back and ends the timer. COUNT_BACK from 100
            // reaches 0 after 100 ticks; the 101st tick drops to -1, which is clamped to 0 and
            // calls stop without another onTick.
            if (progress < 0 || (progress) > 100) {
                progress = clampPercent(progress);

                stop();
            } else {
                if (tickListener != null) {
                    tickListener.onTick(count, progress);
                }

                // With the default 10000 ms each step waits 100 ms, so a full sweep takes about 10
                // seconds; a total below 100 ms gives a delay of 0.
                invalidate();
                // postDelayed()  间隔指定时间之后再次执行自身
                postDelayed(tickRunnable, timeMillis / 100);
            }
        }
    };

    private int clampPercent(int percent) {
        if (percent > 100) {
            percent = 100;
        } else if (percent < 0) {
            percent = 0;
        }
        return percent;
    }

    public long startTime = 0;

    /**
     * 重新开始计时
     */
    public void restart() {
        resetProgress();
        start();
    }

    /**
     * 启动计时器
     */
    public void start() {
        // Drops any scheduled tick so that calling start while running does not leave two timers.
        // Progress is reset to the type's start, and the first tick runs on the next pass of the
        // message queue.
        removeCallbacks(tickRunnable);
        resetProgress();
        this.running = true;
        post(tickRunnable);
    }

    /**
     * use public method stop() to stop the CircleTextProgressbar;
     */
    public void stop() {
        // onFinish is called on every stop, both when the timer runs past its range and when a
        // caller stops it, even if it was not running.
        if (timeReduceListener != null) {
            timeReduceListener.onFinish();
        }
        this.running = false;
        removeCallbacks(tickRunnable);
    }

    /***
     * 按计时类型重置进度
     */
    private void resetProgress() {
        switch (progressType) {
            case COUNT:
                progress = 0;
                break;
            case COUNT_BACK:
                progress = 100;
                break;
        }
    }

    public interface TimeReduceListener {
        void onFinish();
    }

    public TimeReduceListener timeReduceListener;

    public void setTimeReduce(TimeReduceListener timeReduceListener) {
        this.timeReduceListener = timeReduceListener;
    }

    /**
     * 实现文字在绘画中央，防止文字显示不居中
     *
     * @param canvas 画布
     */
    private void drawCenterText(Canvas canvas) {
        // Reuses the TextView's own paint, so font size and typeface come from the normal text
        // attributes; center alignment makes x the middle of the text.
        Paint paint = getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.setAntiAlias(true);
        paint.setTextAlign(Align.CENTER);
        // 文字基线
        float baseline = bounds.centerY() - (paint.descent() + paint.ascent()) / 2.0f;
        // The baseline is centerY minus half of descent plus ascent. Ascent is negative, so ascent
        // -30 and descent 8 put the baseline 11 px below center, centering the glyph box
        // vertically.
        canvas.drawText(this.getText().toString(), bounds.centerX(),
            baseline,
            paint);
    }
}
