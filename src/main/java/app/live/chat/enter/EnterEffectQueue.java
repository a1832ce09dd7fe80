/*
 * Buffers entry-effect events and shows them one at a time as a barrage banner carrying the
 * entering user's info. dispatch takes msgType 4200 events, and enqueue filters them and offers
 * them to a blocking queue. playNext polls one event only when no banner is running and the
 * SvgaEnterController is neither showing nor holding a cached resource. Each bound banner also
 * forwards its event to that controller, and its onFinish calls playNext again, so the queue
 * drains as a chain. onDestroy stops intake by setting destroyed and dropping the queue; onStop
 * undoes both.
 */
package app.live.chat.enter;

import android.view.View;
import android.widget.RelativeLayout;

import syvelio.app.effect.embed.barrage.view.EmbedBarrageView;

import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.widget.BaseUserEnterFrameLayout;
import com.cyvaza.havefun.message.widget.GroupChatUserEnterFrameLayout;

import core.mage.live.barrage.manager.BarrageManager;
import syvelio.app.effect.embed.barrage.view.Barrage;

import app.live.chat.enter.svga.SvgaEnterController;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EnterEffectQueue implements LiveEffect {

    // 最里层的用户信息布局
    private BaseUserEnterFrameLayout createUserLayout() {
        // Builds a fresh layout on every call, since each banner adds its own instance to its view
        // in onBind.
        return new GroupChatUserEnterFrameLayout(activity);
    }


    // 上下文环境
    public BaseSquareChatActivity activity;

    // 缓冲区
    public BlockingQueue<CSSummonGroupEnterEffectEvent> queue;

    // 进场动画
    public Barrage enterAnimator;

    public SvgaEnterController enterController;

    /**
     * Checked by enqueue and playNext, and again just before showEnter, so events and polls
     * reached after onDestroy do nothing.
     */
    public boolean destroyed = false;

    public EnterEffectQueue(BaseSquareChatActivity chatActivity) {
        this.activity = chatActivity;
        enterController = new SvgaEnterController(activity);
        // Unbounded, so offer succeeds unless Integer.MAX_VALUE events are already waiting.
        queue = new LinkedBlockingQueue<>();
    }


    @Override
    public void onCreate() {

    }

    /**
     * 消费事件，这个方法可以跨线程调用
     *
     * @return 返回true的时候，说明事件被正确消费，如果被忽略，则返回false
     */
    @Override
    public boolean dispatch(CSLiveEvent event) {

        // 通知事件，存放到通知队列当中，准备排队渲染
        if (event.getMsgType() == 4200) {
            // Every 4200 event is assumed to be a CSSummonGroupEnterEffectEvent; any other class
            // arriving with that type throws ClassCastException here.
            enqueue((CSSummonGroupEnterEffectEvent) event);
            return true;
        }

        return false;
    }

    /**
     * Clears destroyed and builds a new queue only if onDestroy dropped it, so events still
     * waiting are kept.
     */
    @Override
    public void onStop() {
        destroyed = false;
        if (queue == null) {
            queue = new LinkedBlockingQueue<>();
        }

        if (enterController != null) {
            enterController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Set first, so any enqueue or playNext reached after this point drops its work instead of
        // touching the queue.
        destroyed = true;

        if (enterController != null) {
            enterController.onDestroy();
        }

        if (queue != null) {
            queue.clear();
            // With the queue null, enqueue ignores new events until onStop builds a new one.
            queue = null;
        }
    }

    /**
     * Unlike onDestroy, reset keeps the queue object and the destroyed flag, so new events are
     * still accepted after the waiting ones are cleared.
     */
    @Override
    public void reset() {
        if (enterController != null) {
            enterController.onDestroy();
        }

        if (queue != null) {
            queue.clear();
        }
    }

    @Override
    public void init() {

    }

    /**
     * 阻塞队列，入队是同步操作
     */
    private synchronized void enqueue(CSSummonGroupEnterEffectEvent event) {

        // Drops events that arrive after onDestroy, and events with show type 0 or -1.
        if (queue == null || destroyed) {
            return;
        }

        if (!isValidEvent(event)) {
            return;
        }

        // 成功入队才播放
        try {
            // playNext either shows the event at once or leaves it waiting; for example, while a
            // banner runs enterAnimator is non-null, so the event stays queued until that banner's
            // onFinish calls playNext.
            if (queue.offer(event)) {
                playNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 如果没有播放，就从队列获取消息进行展示
     * 这个方法必须在主线程调用
     */
    public synchronized void playNext() {

        // 已经有一个礼物效果在播放，直接退出，不影响其它效果
        if (enterAnimator != null || destroyed) {
            return;
        }

        // 如果svga当前正在展示特效，直接退出，不影响其它效果
        if (enterController == null) {
            return;
        }
        if (enterController.getSvgaPanel() != null && enterController.getSvgaPanel().isShowing()) {
            return;
        }

        // 如果svga当前正在队列缓存，直接退出，不影响其它效果
        if (enterController.hasCachedResource()) {
            return;
        }

        // 安全的取出一个消息，如果队列为空，直接退出
        try {
            // poll never blocks and returns null on an empty queue, so an idle call simply ends
            // here.
            CSSummonGroupEnterEffectEvent event = queue.poll();
            if (event != null && !destroyed) {
                showEnter(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidEvent(CSSummonGroupEnterEffectEvent event) {
        // 不需要显示的特效
        if (event.showType == 0
                || event.showType == -1) {
            return false;
        }
        return true;
    }

    /**
     * 播放弹幕动画
     */
    private void showEnter(CSSummonGroupEnterEffectEvent msgEntity) {

        if (activity == null) return;

        // 进场弹幕
        enterAnimator = new Barrage() {
            @Override
            public void onBind(EmbedBarrageView mEmbedBarrageView, View view, Barrage mBarrage) {
                // getData returns the event stored by setData below. The banner's root view is
                // cast to RelativeLayout, so the layout must have one as its root. The user layout
                // is added before the event is handed to the SVGA controller.
                Object o = mBarrage.getData();
                if (o != null) {

                    CSSummonGroupEnterEffectEvent event = (CSSummonGroupEnterEffectEvent) o;

                    // 最内层的用户信息
                    BaseUserEnterFrameLayout ueFrameLayout = layoutOf(EnterEffectQueue.this);
                    ueFrameLayout.setEnterUserInfo(event);

                    //进场显示用户信息
                    ((RelativeLayout) view).addView(ueFrameLayout);

                    //通知svga控制器准备播放svga效果
                    if (controllerOf(EnterEffectQueue.this) != null) {
                        controllerOf(EnterEffectQueue.this).dispatch((CSLiveEvent) event);
                    }
                }
            }

            @Override
            public void onFinish() {
                // onFinish must clear enterAnimator before calling playNext, which returns early
                // while it is non-null; otherwise the queue would stall after the first banner.
                super.onFinish();

                //清理动画对象
                EnterEffectQueue.this.enterAnimator = null;

                //通知队列播放下一个动画
                playNext();
            }
        };

        enterAnimator.setLayoutId(R.layout.hw_live_ui_chat_area_user_enter_include);
        enterAnimator.setData(msgEntity);
        // 3200 ms on screen; the line, body animator, priority and type values are passed to
        // BarrageManager unchanged.
        enterAnimator.setDuration(3200L);
        enterAnimator.setLine(-1);
        enterAnimator.setBodyAnimator(-1);
        enterAnimator.setPriority(2);
        enterAnimator.setType(11000);
        enterAnimator.setActivity(activity);

        // BarrageManager takes over from here; it later calls onBind to fill the view and onFinish
        // to free the slot.
        BarrageManager.getInstance().addBarrage(enterAnimator);

    }

    public static SvgaEnterController controllerOf(EnterEffectQueue session) {
        return session.enterController;
    }

    public static BaseUserEnterFrameLayout layoutOf(EnterEffectQueue session) {
        return session.createUserLayout();
    }

    public static Barrage setAnimator(EnterEffectQueue session, Barrage animator) {
        session.enterAnimator = animator;
        return animator;
    }

}
