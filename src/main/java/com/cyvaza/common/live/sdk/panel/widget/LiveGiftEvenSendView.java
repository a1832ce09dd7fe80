/*
 * A gift-panel button that runs a progress bar which either counts up or counts down, and reports
 * touches to a listener. An RxJava interval ticks every 100 ms; each tick moves the shared
 * progress field one step, pushes it to the bar, and calls finish when the end is reached, which
 * notifies TimeReduceListener and stops the ticks. reset starts a run, increaseProgress adds to
 * the same field while it is running, and dispatchTouchEvent turns raw touches into press-down,
 * press-up and long-press callbacks.
 */
package com.cyvaza.common.live.sdk.panel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.MageLog;

import com.cyvaza.common.live.sdk.panel.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>礼物快捷选中之后，倒计时或者计时的自定义View.</p>
 *
 */
public class LiveGiftEvenSendView extends FrameLayout {
    public ImageView bgImage;
    public TextView contentText;
    public LiveGiftRoundProgressBar progressBar;
    public Subscription timerSubscription;
    /**
     * Selects the direction of each tick in startTimer and which end (100 or 0) counts as
     * finished.
     */
    public ProgressType progressType = ProgressType.COUNT_BACK;

    /**
     * 进度条类型
     */
    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }

    /**
     * Movement threshold in pixels along either axis; going past it ends the press early.
     */
    public static final int TOUCH_SLOP = 20;
    public static final int MAX_PROGRESS = 100;
    /**
     * Shared by the timer ticks and increaseProgress, so each tick continues from whatever value
     * the other left.
     */
    public int progress = MAX_PROGRESS;
    public Context context;
    public TimeReduceListener timeReduceListener;

    public GiftTouchListener touchListener;
    /**
     * Posted on each ACTION_DOWN and removed in endTouch, so onLongPress only fires if the press
     * lasts the long-press timeout without ending or moving past the slop.
     */
    public Runnable longPressRunnable;

    public LiveGiftEvenSendView(@NonNull Context context) {
        this(context, null);
    }

    public LiveGiftEvenSendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftEvenSendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.live_ui_base_gift_panel_even_send_view, this, true);
        bgImage = rootView.findViewById(R.id.iv_bg_live_gift_panel);
        contentText = rootView.findViewById(R.id.tv_content_live_gift_panel);
        progressBar = rootView.findViewById(R.id.pb_live_gift_panel);

        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                if (touchListener != null) {
                    touchListener.onLongPress();
                }
            }
        };
    }

    /**
     * 开始进度条，倒计时或者计数。
     */
    private void startTimer() {
        // Drops any running timer so that two intervals never move progress at once.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }

        // The first tick comes at 0 ms, so counting down from 100 gives 99 at once, and then 0 at
        // tick 99, about 9.9 seconds later.
        timerSubscription = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // The step is clamped to the range 0 to 100, so extra ticks after the end
                        // leave the value unchanged.
                        if (progressType == ProgressType.COUNT) {
                            return Math.min(progress + 1, 100);
                        } else {
                            return Math.max(progress - 1, 0);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Integer>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onNext(Integer integer) {
                                   // Written back before the end check, so the next tick's map
                                   // starts from this value.
                                   progress = integer;
                                   progressBar.setCurrentProgress(integer);
                                   // Reaching 100 ends a count-up and reaching 0 ends a
                                   // count-down; the value at the opposite end does not stop the
                                   // run.
                                   if (progressType == ProgressType.COUNT) {
                                       if (integer == 100) {
                                           finish();
                                       }
                                   } else {
                                       if (integer == 0) {
                                           finish();
                                       }
                                   }
                               }
                           }
                );
    }

    public int downX;
    public int downY;
    /**
     * Set on the first move past the slop, so that onPressUp is reported once per gesture: either
     * there, or on up or cancel.
     */
    public boolean moved;

    /**
     * 对自定义View的窗口触事件进行拦截，防止点击穿透。
     *
     * @param ev 触摸事件对象
     * @return 是否将触摸事件完全消费
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // The press is reported at once, and the long press is only queued here.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                if (touchListener != null) {
                    touchListener.onPressDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!moved) {
                    endTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After the slop is exceeded, the remaining moves are swallowed without
                // recomputing distance.
                if (moved) {
                    return true;
                }
                if (Math.abs(downX - x) > TOUCH_SLOP || Math.abs(downY - y) > TOUCH_SLOP) {
                    moved = true;
                    endTouch();
                }
                break;
            default:
                break;
        }

        // Returning true without calling super consumes every event, so child views never receive
        // touches.
        return true;
    }

    private void endTouch() {
        MageLog.debug("ACTION_endTouch");
        // Cancels a long press that has not fired yet, so ending the press before the timeout
        // prevents onLongPress.
        removeCallbacks(longPressRunnable);
        if (touchListener != null) {
            touchListener.onPressUp();
        }
    }


    /**
     * 设置达到进度条末端的监听
     *
     * @param timeReduceListener {@link TimeReduceListener}
     */
    public void setTimeReduce(TimeReduceListener timeReduceListener) {
        this.timeReduceListener = timeReduceListener;
    }

    /**
     * 重置操作,进度回到最大值并重新开始倒计时或者计时
     */
    public void reset() {
        // The value goes back to the top before a fresh interval starts from it.
        progress = MAX_PROGRESS;
        startTimer();
    }

    /**
     * 结束操作。结束倒计时或者计时的动作。
     */
    public void finish() {
        // The listener is notified before the subscription is stopped; calling finish again on a
        // stopped timer still notifies it.
        if (timeReduceListener != null) {
            timeReduceListener.onReduce();
        }
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
    }

    /**
     * 进度条数值的增加
     */
    public void increaseProgress() {
        // Negative values are raised to 0 before the step is added, and the result is capped at
        // 100; for example 30 becomes 50 and 90 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        progress = progress + 20;
        if (progress >= 100) {
            progress = 100;
        }
    }

    /**
     * 设置文字颜色
     *
     * @param color 文字颜色
     */
    public void setTextColor(int color) {
        if (contentText != null) {
            contentText.setTextColor(color);
        }
    }

    /**
     * 设置自定义完全触摸监听.
     *
     * @param touchListener 自定义触摸事件监听
     */
    public void setCustomTouchListener(GiftTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * <p> 手指完全触摸监听.</p>
     *
     */
    public interface GiftTouchListener {
        /**
         * 手指触摸按下的时候。
         */
        void onPressDown();

        /**
         * 手指离开的时候。
         */
        void onPressUp();

        /**
         * 手指长按事件发生的时候。
         */
        void onLongPress();
    }

    /**
     * <p>进度条完成到达末端的自定义监听</p>
     *
     */
    public interface TimeReduceListener {
        /**
         * 到达末端时候的回调方法
         */
        void onReduce();
    }
}
