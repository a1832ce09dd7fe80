/*
 * Queues group-summon enter events (type 4200) and plays them one at a time as views inside a
 * container that init adds to the activity's animation container. dispatch passes these events to
 * enqueueEvent, which drops events whose showType is 0 or -1, offers the rest to the queue and
 * calls playNextEnter. playNextEnter starts a layout only when the container has no child, and
 * onOtherEnterFrame removes the finished layout and polls the next, so the container's child count
 * is the single "playing" flag. init must run before anything plays, because it creates the
 * container. onDestroy sets destroyed and drops the queue, and onStop clears the flag again.
 */
package app.live.chat.enter;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.widget.BaseUserEnterFrameLayout;
import com.cyvaza.havefun.message.widget.GroupChatUserEnterFrameLayout;

import app.util.DensityUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 用户入场特效管理类，负责提供接口，接收及播放用户进场特效
 */
@Deprecated
public class EnterEffectController implements LiveEffect, BaseUserEnterFrameLayout.EnterAnimationStatusListener {

    // 关联的聊天室
    public BaseSquareChatActivity activity;

    // 当前正在播放的特效
    public BaseUserEnterFrameLayout currentEnterLayout;

    // 入场特效的容器
    public RelativeLayout enterLayout;

    // 入场事件缓存队列
    public BlockingQueue<CSSummonGroupEnterEffectEvent> eventQueue;

    // 是否已经销毁了
    public boolean destroyed = false;

    /**
     * Builds the queue, so enqueueEvent takes events from the start.
     */
    public EnterEffectController(BaseSquareChatActivity activity) {
        this.activity = activity;
        // The queue has no capacity bound, so offer in enqueueEvent succeeds until
        // Integer.MAX_VALUE events are waiting.
        eventQueue = new LinkedBlockingQueue<>();
    }

    /**
     * 判断是否为有效的进场事件
     */
    private boolean isValidEvent(CSSummonGroupEnterEffectEvent event) {

        // Only showType 0 and -1 are rejected; any other value passes, so showType 2 plays and
        // showType -1 is dropped.
        if (event.showType == 0) {
            return false;
        }
        if (event.showType == -1) {
            return false;
        }
        return true;
    }

    /**
     * 获取一个新的进场特效
     */
    private BaseUserEnterFrameLayout createEnterLayout() {
        // Each play gets a new layout, and the finished one is removed rather than reused.
        return new GroupChatUserEnterFrameLayout(activity);
    }

    /**
     * 播放下一个特效
     */
    private synchronized void playNextEnter() {

        // 如果当前有正在播放的动画，就不再播放下一个
        if (enterLayout.getChildCount() > 0) {
            // The playing layout stays a child until onOtherEnterFrame removes it, so an event
            // that arrives meanwhile stays queued and is polled later.
            return;
        }

        // 如果已经销毁了也不要再播放
        if (destroyed) {
            return;
        }

        // 捕捉异常，怕queue.poll()抽出来的有问题，不小心导致播放崩溃
        try {
            // 如果队列不为空，那么就取出一个进场特效来播放
            CSSummonGroupEnterEffectEvent event = eventQueue.poll();

            // 播放事件生效
            if (event != null && !destroyed) {
                // 创建一个新的特效
                currentEnterLayout = createEnterLayout();
                // 添加到布局中
                enterLayout.addView(currentEnterLayout);
                // 输入入场用户信息
                currentEnterLayout.setEnterUserInfo(event);
                // 设置动画状态监听器，用于感知当前动画播放状态
                currentEnterLayout.setEnterAnimationStatusListener(this);
                // 开始播放
                currentEnterLayout.onOtherEnterFrame(currentEnterLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Removing every view resets the child count to zero, so a half-added layout cannot
            // block later calls to playNextEnter.
            enterLayout.removeAllViews();
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStop() {
        // Clears the destroyed flag and builds a new queue only if onDestroy dropped it, so events
        // still waiting are kept.
        destroyed = false;
        // 创建一个入场特效队列
        if (eventQueue == null) {
            eventQueue = new LinkedBlockingQueue<>();
        }
    }

    @Override
    public void reset() {
        // The container is cleared only when a layout is current, but queued events are dropped in
        // any case; destroyed stays false, so new events still play after reset.
        if (currentEnterLayout != null) {
            currentEnterLayout.reset();
            enterLayout.removeAllViews();
        }

        if (eventQueue != null) {
            eventQueue.clear();
        }
    }

    @Override
    public void init() {

        if (activity == null) {
            return;
        }

        // Without an activity or container, init returns and enterLayout stays null.
        FrameLayout rootLayout = activity.getAnimContainer();
        if (rootLayout == null) {
            return;
        }

        // 创建用户入场布局
        enterLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.hw_live_ui_chat_area_user_enter_include, rootLayout, false);

        // 透明背景
        enterLayout.setBackgroundColor(activity.getColorById(R.color.transparent));

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the container spans the full width, is
        // as tall as its content, and sits 100dp below the top.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.topMargin = DensityUtils.dp2px(activity, 100.0F);
        enterLayout.setLayoutParams(lp);
        rootLayout.addView(enterLayout);
    }

    @Override
    public void onDestroy() {
        // Set first, so any later enqueueEvent or playNextEnter returns at its destroyed check.
        destroyed = true;

        // 清空队列
        if (eventQueue != null) {
            eventQueue.clear();
            // With the queue null, enqueueEvent returns early until onStop builds a new queue.
            eventQueue = null;
        }

        // The container reference is dropped only when a layout is playing; otherwise enterLayout
        // keeps pointing at the attached container.
        if (currentEnterLayout != null) {
            currentEnterLayout.reset();
            enterLayout.removeAllViews();
            currentEnterLayout = null;
            enterLayout = null;
        }
    }

    @Override
    public boolean dispatch(CSLiveEvent event) {
        // 4200：群召唤进场特效事件
        if (event.getEventType() == 4200) {
            // 创建一个特效
            CSSummonGroupEnterEffectEvent enterEvent = (CSSummonGroupEnterEffectEvent) event;
            //加入事件队列
            enqueueEvent(enterEvent);
            // true marks the event as handled here; every other type returns false and is left
            // alone.
            return true;
        }
        return false;
    }

    /**
     * 接收事件，将事件塞入队列
     */
    private synchronized void enqueueEvent(CSSummonGroupEnterEffectEvent event) {

        // 防止程序崩溃
        if (eventQueue == null || destroyed) {
            return;
        }

        // 如果不是特效类型就不要播放了
        if (!isValidEvent(event)) {
            return;
        }

        // 塞入队列
        try {
            // The event just offered plays at once only if the container is empty; otherwise it
            // waits for onOtherEnterFrame. Both methods synchronize on this, so the nested call
            // re-enters the same lock.
            if (eventQueue.offer(event)) {
                // 播放队列
                playNextEnter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout calls this as its status listener when its animation ends. Removing it empties
     * the container, which lets playNextEnter start the next queued event.
     */
    @Override
    public void onOtherEnterFrame(BaseUserEnterFrameLayout layout) {
        // 移除刚刚播放结束的动画
        enterLayout.removeView(layout);
        // 清空当前的动画
        currentEnterLayout = null;
        // 继续播放下一个动画
        playNextEnter();
    }
}
