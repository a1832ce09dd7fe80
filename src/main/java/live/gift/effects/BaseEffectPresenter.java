/*
 * Queues effect events and plays them one at a time as single-loop SVGA animations in a freshly
 * created panel. enqueue adds an event and calls processQueue, which does nothing while a panel is
 * showing; subclasses dismiss the panel in onFinished and post refreshTask so the next queued
 * event plays. The queue, panel, handler and download helper are fields shared with the
 * subclasses, which choose the events they accept, the panel's embed level and how a queued event
 * is decoded. init registers the presenter as download listener, and onDestroy tears all shared
 * state down.
 */
package live.gift.effects;

import android.os.Handler;
import android.view.View;

import app.kv.MmkvStore;
import app.live.room.info.LiveRoomInfoManager;
import app.live.presenter.RoomPresenter;
import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;
import app.util.CommonUtils;

import syvelio.app.effect.embed.svga.EmbedSVGAPanel;

import com.cyvaza.common.live.protocol.events.EffectEvent;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.hw.ui.widget.giftshow.LiveGiftShow;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

import live.room.presenter.RoomEventHandler;

import java.io.FileInputStream;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

/**
 * 动效显示的基类
 */
public abstract class BaseEffectPresenter<T extends RoomPresenter> implements RoomEventHandler, LiveDownloader.DownloadListener, SVGACallback {

    /**
     * 宿主
     */
    T host;

    /**
     * 下载辅助类
     */
    LiveDownloader helper;

    /**
     * 动效展示队列
     */
    LinkedList<EffectEvent> queue;

    /**
     * 队列处理器
     */
    Handler handler = new Handler();

    /**
     * 礼物展示显示器
     */
    LiveGiftShow giftShow;

    /**
     * 礼物动效面板
     */
    EmbedSVGAPanel panel;

    /**
     * The queue is created once here; after onDestroy sets it to null, enqueue and processQueue
     * return at once.
     */
    public BaseEffectPresenter(T host) {
        this.host = host;
        // 创建动画队列
        this.queue = new LinkedList<>();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Subclasses implement handleEffectEvent. CpEffectPresenter also overrides this method to
        // filter by message type before it delegates.
        return handleEffectEvent(event);
    }

    public abstract boolean handleEffectEvent(LiveEvent event);

    /**
     * Clears the queue but keeps the list itself, and stops a running animation; the handler,
     * download helper and gift board are left as they are.
     */
    @Override
    public void destroy() {
        if (queue != null) {
            queue.clear();
        }

        if (panel != null) {
            if (panel.isShowing() && panel.getSvgaImageView() != null && panel.getSvgaImageView().isAnimating()) {
                if (panel != null) {
                    panel.getSvgaImageView().stopAnimation(true);
                }
            }
            // Unlike onDestroy, the panel reference is dropped here without calling dismissPanel.
            panel = null;
        }
    }

    /**
     * 创建动效面板
     */
    protected void createPanel() {
        // Each playback builds a new panel that plays once. This presenter is set as the image
        // view callback, so the SVGACallback methods overridden in subclasses receive its events.
        panel = new EmbedSVGAPanel(getHost().getFragment().getContext()) {

            @Override
            public void initView() {
                super.initView();

                // With one loop and clearing after stop, each effect ends after a single pass,
                // which is when the next queued event gets its turn.
                getSvgaImageView().setCallback(BaseEffectPresenter.this);
                // 礼物动效只播放1次
                getSvgaImageView().setLoops(1);
                getSvgaImageView().setClearsAfterStop(true);
            }
        };
        // The embed level must be set before showPanel. Gifts use 1200 and CP effects use 1202.
        panel.setEmbedLevel(getEmbedLevel());
        panel.showPanel();
    }

    public abstract int getEmbedLevel();

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void init() {
        // Registers as the LiveDownloader listener so finished downloads reach onDownloaded;
        // subclasses skip this when the fragment has no manage helper.
        getHelper().setListener(this);
    }

    /**
     * 队列处理接口
     */
    synchronized void processQueue() {
        // 如果队列为空，则什么都不做
        if (queue == null || queue.size() == 0) {
            return;
        }

        // 如果panel非空并且正在显示，则什么都不做
        if (panel != null && panel.isShowing()) {
            // A showing panel means an effect is playing; returning here keeps playback one at a
            // time, and the finish callback retries later.
            return;
        }

        // 删除队尾的礼物，对礼物进行处理
        EffectEvent event = null;
        try {
            // Takes the tail, so whatever sits at the tail plays first; removeLast on an empty
            // list throws, which the catch swallows.
            event = queue.removeLast();
        } catch (Exception x) {
            // 忽略异常
        }

        if (event == null) {
            return;
        }
        // The base treats every queued event as a GiftEvent; an event with a blank svgaUrl is
        // dropped without playing.
        GiftEvent giftEvent = (GiftEvent) event;
        if (CommonUtils.isBlank(giftEvent.gift.svgaUrl)) {
            return;
        }

        // 如果动效文件路径不包含礼物链接的MD5，则不播放这个动画
        if (!event.getEffectId().contains(Md5Hasher.md5(giftEvent.gift.svgaUrl))) {
            // Example: a gift whose svgaUrl hashes to H plays only when its effect ID, a cached
            // file path, contains H; otherwise it is dropped here.
            return;
        }

        // 创建SVGA动画的面板
        createPanel();
        // The new panel is now showing, so every later processQueue returns early at the panel
        // check until it is dismissed.
        if (panel.getSvgaImageView().getVisibility() != View.VISIBLE) {
            panel.getSvgaImageView().setVisibility(View.VISIBLE);
        }

        // 读取礼物所在的路径
        try {
            // The effect ID is opened as a local file path; a missing file throws and lands in the
            // catch below.
            FileInputStream fis = new FileInputStream(event.getEffectId());
            SVGAParser parser = new SVGAParser(panel.getSvgaImageView().getContext());
            parser.decodeFromInputStream(fis,event.getEffectId(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    // Decoding completes later through this callback; the panel may have been
                    // cleared by then, so it is checked again.
                    if (panel != null && panel.getSvgaImageView() != null) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        panel.getSvgaImageView().setImageDrawable(drawable);
                        // 开始播放
                        panel.getSvgaImageView().startAnimation();
                    }
                }

                @Override
                public void onError() {
                    // Dismiss the panel so that the next processQueue is not blocked.
                    if (panel != null) {
                        panel.dismissPanel();
                        panel = null;
                    }
                }
            }, true);
        } catch (Exception e) {
            // Dismissing and clearing the panel lets the next processQueue get past the
            // showing-panel check.
            e.printStackTrace();
            if (panel != null) {
                panel.dismissPanel();
                panel = null;
            }
        }
    }

    public LiveDownloader getHelper() {
        if (helper == null) {
            helper = new LiveDownloader();
        }
        return helper;
    }

    public T getHost() {
        return host;
    }

    /**
     * 获取礼物展示板
     */
    public abstract LiveGiftShow getGiftShow();

    /**
     * 判断是否开启了礼物动效显示
     */
    boolean isGiftEffectEnabled() {
        String userID = "userID";
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() != null) {
            userID = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId();
        }
        // The switch is stored per host user ID and defaults to on; without room or host data the
        // literal key "userID" is used.
        return MmkvStore.getInstance().getBoolean(userID, "HW_GIFT_EFFECT_SWITCH", true);
    }

    // 下载监听与 SVGA 回调同名的三个方法由子类实现
    public abstract void onStart();

    public abstract void onCancel();

    public abstract void onError();

    @Override
    public void onDestroy() {
        if (giftShow != null) {
            giftShow.stopGifts();
        }

        // 注销handler
        if (handler != null) {
            // Removing pending refreshTask runs and nulling the handler stops further retries,
            // since onFinished posts only when the handler is non-null.
            handler.removeCallbacks(refreshTask);
            handler = null;
        }

        // 删除队列
        if (queue != null) {
            queue.clear();
            queue = null;
        }

        // 删除面板
        if (panel != null) {
            if (panel.isShowing()) {
                panel.dismissPanel();
            }
            panel = null;
        }

        // 这里需要销毁下载器
        if (helper != null) {
            // Clearing the listener detaches this presenter from the downloader before the helper
            // reference is dropped.
            helper.clearListener();
            helper = null;
        }
    }

    /**
     * 加入队列的函数
     *
     * @param event
     */
    public void enqueue(EffectEvent event) {
        // Events with a blank effect ID are ignored, and so is every event after onDestroy, when
        // the queue is null.
        if (CommonUtils.isBlank(event.getEffectId())) {
            return;
        }
        if (queue == null) {
            return;
        }
        // 队尾的事件最先播放
        if (event.getMsgType() == 1004) {
            // Example with tail-first playback: queue [A] plus 1004 event B gives [B, A], so A
            // plays before B; then 1001 event C gives [B, A, C], so C plays next. Other types are
            // not queued, but processQueue still runs.
            queue.addFirst(event);
        }
        else if (event.getMsgType() == 1001) {
            queue.addLast(event);
        }
        else if (event.getMsgType() == 430001) {
            queue.addFirst(event);
        }

        // 通知处理队列
        processQueue();
    }

    /**
     * Posted by the subclasses' onFinished with a 100 ms delay to play the next queued event once
     * the previous panel has closed.
     */
    final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            processQueue();
        }
    };
}
