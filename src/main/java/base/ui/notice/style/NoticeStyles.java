/*
 * Shows a caller-supplied view inside a parent container, with an optional entry animation from
 * the config, and removes it again after the configured duration. init must run before the first
 * show, because show posts its timed hide on the shared main-looper handler created there. Each
 * shown notice stays in the static showing list until hide, so release can cancel all pending
 * hides and remove whatever is still on screen.
 */
package base.ui.notice.style;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import app.ui.style.NoticeConfig;

import java.util.ArrayList;

/**
 * 在页面的容器顶部弹出一个自定义视图的提示框，按配置的时长自动消失
 */
public class NoticeStyles
{
    /**
     * Holds each notice between show and hide; a notice shown twice is added twice, and each hide
     * removes one entry.
     */
    public static final ArrayList<NoticeStyles> showing = new ArrayList<>();

    public static Handler handler;

    public Activity activity;
    public View view;
    public ViewGroup parent;
    public NoticeConfig config = NoticeConfig.DEFAULT;

    public static void init(Activity activity)
    {
        // Only the first call creates the handler; later calls keep it.
        if (handler == null)
        {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static NoticeStyles create(Activity activity, View view, ViewGroup parent)
    {
        NoticeStyles notice = new NoticeStyles();
        notice.activity = activity;
        notice.view = view;
        notice.parent = parent;
        return notice;
    }

    public NoticeStyles setConfig(NoticeConfig config)
    {
        this.config = config;
        return this;
    }

    public void show()
    {
        // Adds the view only when it has no parent yet, since addView throws for a child that is
        // already attached.
        if (view.getParent() == null)
        {
            parent.addView(view);
        }
        if (config.inAnimationResId != 0)
        {
            view.startAnimation(AnimationUtils.loadAnimation(activity, config.inAnimationResId));
        }
        showing.add(this);
        // Each show posts its own hide; release clears these pending calls.
        handler.postDelayed(this::hide, config.durationInMilliseconds);
    }

    public void hide()
    {
        parent.removeView(view);
        showing.remove(this);
    }

    /**
     * 移除所有仍在显示的提示框
     */
    public static void release()
    {
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        // Iterates over a copy because hide removes entries from showing.
        for (NoticeStyles notice : new ArrayList<>(showing))
        {
            notice.hide();
        }
    }
}
