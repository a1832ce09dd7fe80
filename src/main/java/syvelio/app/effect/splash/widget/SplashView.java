/*
 * Hosts a splash screen inside a FrameLayout and switches between media handlers: each show method
 * records a type code, builds a handler bound to this view and the current listener, and asks it
 * to load the source. A separate countdown, created on the first start, runs beside the handler.
 * The owning Activity must forward its resume, pause, destroy and save/restore callbacks so the
 * handler and countdown follow the screen lifecycle. It must also call setDurationAndListener
 * before any show or countdown call, since handlers and the countdown take the listener when they
 * are built.
 */
package syvelio.app.effect.splash.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.splash.GifSplashHandler;
import app.splash.SplashCountdown;
import app.splash.SplashListener;
import app.splash.SplashMediaHandler;
import app.splash.SvgaSplashHandler;
import app.splash.VideoSplashHandler;

/**
 * 这是一个开屏启动界面的组合界面，提供各种开屏效果的快捷切换管理
 */
public class SplashView extends FrameLayout
{
    public static final String TAG = "SplashView";

    /**
     * Type codes kept in splashType and saved to the state bundle; restoreState maps each non-zero
     * code back to a handler class.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_VIDEO = 3;

    // ---------------------- 展示内容的类型 ---------------------
    public int splashType = TYPE_NONE;

    // ------------------------- 展示使用的管理器 ----------------------------
    public SplashMediaHandler splashHandler;

    // ----------------------------- 倒计时器 -----------------------------
    public SplashCountdown countdownTimer;

    // ----------------------------- 控制变量 -----------------------------
    /**
     * 开屏启动界面倒计时秒数
     */
    public int duration = 0;
    /**
     * Passed to each handler and to the countdown when they are constructed, so changing it later
     * does not reach objects already built.
     */
    public SplashListener listener;

    public SplashView(Context context)
    {
        super(context);
    }


    // ---------------------------------- 倒数计时器控制 ----------------------------------

    /**
     * 设定开屏启动界面的倒计时时长与监听器
     */
    public SplashView setDurationAndListener(int duration, SplashListener listener)
    {
        // Returns this so the call can be chained, for example setDurationAndListener(5,
        // listener).showImageSplash(path).
        this.duration = duration;
        this.listener = listener;
        return this;
    }


    /**
     * SVGA动画开屏
     */
    public void showVideoSplash(String path)
    {
        // TYPE_VIDEO is paired with SvgaSplashHandler both here and in restoreState.
        splashType = TYPE_VIDEO;
        splashHandler = new SvgaSplashHandler(this, listener);
        splashHandler.load(path);
    }


    /**
     * 展示URL开屏
     */
    public void showWebSplash(String url)
    {
        splashType = TYPE_WEB;
        // TYPE_WEB is paired with VideoSplashHandler, which isFinished relies on when it casts.
        splashHandler = new VideoSplashHandler(this, listener);
        splashHandler.load(url);
    }


    /**
     * 开始进行倒计时
     */
    public void startCountdown()
    {
        // A zero or negative duration falls back to 10 seconds; the timer takes milliseconds, so
        // 10 becomes 10000.
        if (duration <= 0)
            duration = 10;

        // The timer is built once and reused, so a later start restarts the same object with the
        // listener it was first given.
        if (countdownTimer == null)
            countdownTimer = new SplashCountdown(listener);

        countdownTimer.start(duration * 1000);
    }

    /**
     * 停止倒计时
     */
    public void stopCountdown()
    {
        if (countdownTimer == null)
            return;

        countdownTimer.clear();
    }


    /**
     * 是否已经是播放结束状态
     */
    public boolean isFinished()
    {
        // Only a web splash reports completion; for any other type this returns false. The cast
        // holds because TYPE_WEB is only set together with a VideoSplashHandler.
        return splashType == TYPE_WEB && splashHandler != null && ((VideoSplashHandler) splashHandler).finished;
    }


    /**
     * 图片开屏
     */
    public void showImageSplash(String path)
    {
        splashType = TYPE_IMAGE;
        splashHandler = new GifSplashHandler(this, listener);
        splashHandler.load(path);
    }


    public SplashView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * 当Activity的onResume()方法被调用的时候，也需要触发本方法
     */
    public void onResume()
    {
        if (splashHandler != null)
            splashHandler.resume();

        // Pairs with countdownTimer.pause() in onPause.
        if (countdownTimer != null)
            countdownTimer.restore();
    }


    /**
     * 当Activity的onPause()方法被调用的时候，也需要触发本方法
     */
    public void onPause()
    {
        if (splashHandler != null)
            splashHandler.pause();

        if (countdownTimer != null)
            countdownTimer.pause();
    }


    /**
     * 当Activity的onDestroy()方法被调用的时候，也需要触发本方法
     */
    public void onDestroy()
    {
        if (splashHandler != null)
            splashHandler.stop();

        if (countdownTimer != null)
            countdownTimer.clear();
    }

    public SplashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 当Activity的onSaveInstanceState()方法被调用的时候，也需要触发本方法
     */
    public void saveState(Bundle outState)
    {
        // Only the type code is saved; the source path is not, so a handler rebuilt in
        // restoreState has nothing loaded.
        outState.putInt("splash_type", splashType);
    }


    /**
     * 当Activity的onCreate(Bundle bundle)方法被调用的时候；
     * 如果bundle不为空，也需要触发本方法。
     */
    public void restoreState(@Nullable Bundle bundle)
    {
        // A TYPE_NONE code leaves splashHandler unchanged, and the handlers built below are not
        // asked to load anything.
        splashType = bundle.getInt("splash_type");
        if (splashType == TYPE_IMAGE)
        {
            splashHandler = new GifSplashHandler(this, listener);
        }
        else if (splashType == TYPE_VIDEO)
        {
            splashHandler = new SvgaSplashHandler(this, listener);
        }
        else if (splashType == TYPE_WEB)
        {
            splashHandler = new VideoSplashHandler(this, listener);
        }
    }
}
