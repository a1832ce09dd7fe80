/*
 * Shared base for SVGA gift effects: events are queued in pendingEvents and played one at a time
 * in a freshly built EmbedSVGAPanel. dispatch hands each event to the subclass's consume, which
 * resolves a local animation file and calls enqueue. enqueue then calls playNext, which takes one
 * event, parses the file named by its senderName and starts the animation. When an event cannot be
 * played, nextRunner is posted to the handler to try the next one, and subclasses' finish
 * callbacks post it after an animation ends. init must run first so the LiveDownloader reports
 * downloads back to this object.
 */
package app.live.chat.enter;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;
import app.util.CommonUtils;

import syvelio.app.effect.embed.svga.EmbedSVGAPanel;

import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.GroupMessageEffectEvent;
import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.widget.giftshow.WelroFenGiftShow;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;

public abstract class GiftEffectBase implements LiveEffect
        , LiveDownloader.DownloadListener
        , Animator.AnimatorListener
        , SVGACallback {

    // 上下文环境
    public BaseSquareChatActivity activity;

    // 礼物动画资源下载器
    public LiveDownloader cache;

    // 待展示的效果
    public LinkedList<GroupMessageEffectEvent> pendingEvents;

    // 在全局SVGA面板中构建
    public EmbedSVGAPanel svgaPanel;

    // 主线程自主轮询
    public Handler handler = new Handler();
    /**
     * Handler() with no argument binds to the constructing thread's Looper, so this object must be
     * built on such a thread. nextRunner, posted there, runs playNext as a new message rather than
     * recursing inside the current call.
     */
    public Runnable nextRunner = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    public WelroFenGiftShow giftShow;

    public GiftEffectBase(BaseSquareChatActivity activity) {
        this.activity = activity;
        this.pendingEvents = new LinkedList<>();
    }

    /**
     * 获取嵌入页面
     */
    public abstract int getEmbedLevel();

    /**
     * 创建礼物显示面板
     */
    public void createPanel() {

        // 实例化面板
        svgaPanel = new EmbedSVGAPanel(activity) {
            // Registers this object for SVGA callbacks, plays each file once and clears the frame
            // when it stops.
            @Override
            public void initView() {
                super.initView();

                // 设置回调
                getSvgaImageView().setCallback(GiftEffectBase.this);

                // 设置循环次数
                getSvgaImageView().setLoops(1);

                // 设置动画结束后清除动画
                getSvgaImageView().setClearsAfterStop(true);
            }
        };

        // 配置参数
        svgaPanel.setEmbedLevel(getEmbedLevel());

        // 弹出面板
        svgaPanel.showPanel();

    }

    @Override
    public void init() {
        // 缓存器设置监听
        getCache().setListener(this);
    }

    @Override
    public boolean dispatch(CSLiveEvent event) {
        return consume(event);
    }

    /**
     * 礼物效果消费，具体如何区分礼物效果的来源，有子类自己实现
     */
    public abstract boolean consume(CSLiveEvent event);

    /**
     * 排队等候礼物播放
     */
    public void enqueue(GroupMessageEffectEvent event) {

        // A blank senderName is dropped because playNext opens that value as a file path.
        if (CommonUtils.isBlank(event.getSenderName())) {
            return;
        }

        // playNext takes from the tail, so 4200 events are played newest first, while 4202 events
        // sit at the head until no 4200 event is left; e.g. addLast A, addLast B, addFirst C gives
        // [C, A, B], played B, A, C.
        if (event.getMsgType() == 4200) {
            pendingEvents.addLast(event);
        } else if (event.getMsgType() == 4202) {
            pendingEvents.addFirst(event);
        }

        playNext();
    }

    /**
     * 播放队列中的下一个礼物效果，这个方法必须在主线程操作
     */
    public synchronized void playNext() {
        // 如果队列为空，直接退出
        if (pendingEvents == null
                || pendingEvents.size() == 0) {
            return;
        }

        // 如果已经有礼物在展现，直接退出
        if (svgaPanel != null
                && svgaPanel.isShowing()) {
            return;
        }


        GroupMessageEffectEvent event = null;

        try {
            // 安全地取出队尾事件
            event = pendingEvents.removeLast();
        } catch (Exception e) {
        }

        // 没有取到事件，直接退出
        if (event == null) {
            return;
        }

        // Every queued event must be a GroupMessageGiftEvent. The check below plays only when
        // effectUrl is set and the local path contains its MD5, so an event with a blank effectUrl
        // is skipped.
        GroupMessageGiftEvent castedEvent = (GroupMessageGiftEvent) event;

        // 如果没有下载礼物的svga资源，就不播放svga
        if (!CommonUtils.isBlank(castedEvent.gift.effectUrl)
                && event.getSenderName().contains(Md5Hasher.md5(castedEvent.gift.effectUrl))) {


            // 创建面板
            createPanel();

            // A new panel is built and shown for each gift, and its image view is forced visible
            // before a drawable is attached.
            if (svgaPanel.getSvgaImageView().getVisibility() != View.VISIBLE) {
                svgaPanel.getSvgaImageView().setVisibility(View.VISIBLE);
            }

            // **************************** SVGA SDK ************************************
            SVGAParser parser;

            try {

                // senderName holds the absolute path of the downloaded file, set by the subclass
                // before enqueue.
                FileInputStream inputStream = new FileInputStream(event.getSenderName());

                // 创建SVGA解析器
                parser = new SVGAParser(svgaPanel.getSvgaImageView().getContext());

                // 开始解析
                parser.decodeFromInputStream(inputStream, event.getSenderName(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {

                        // Parsing completes later; reset or onDestroy may have dropped the panel
                        // meanwhile, and a late result is then discarded.
                        if (svgaPanel == null
                                || svgaPanel.getSvgaImageView() == null) {
                            return;
                        }

                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaPanel.getSvgaImageView().setImageDrawable(drawable);
                        svgaPanel.getSvgaImageView().startAnimation();

                    }

                    @Override
                    public void onError() {
                        // On a parse failure the panel is closed and nulled so it no longer blocks
                        // playNext, and the next event is tried.
                        if (svgaPanel != null) {
                            svgaPanel.dismissPanel();
                            svgaPanel = null;
                        }
                        if (handler != null) {
                            handler.post(nextRunner);
                        }
                    }
                }, true);

            } catch (Exception e) {
                e.printStackTrace();
                if (svgaPanel != null) {
                    svgaPanel.dismissPanel();
                    svgaPanel = null;
                }
                if (handler != null) {
                    handler.post(nextRunner);
                }
            }


        } else if (handler != null) {
            // Nothing playable for this event, so skip to the next through the handler.
            handler.post(nextRunner);
        }

    }

    // 下载监听与 SVGA 回调同名的三个方法由子类实现
    public abstract void onStart();

    public abstract void onCancel();

    public abstract void onError();

    @Override
    public void onCreate() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

        // Stops the gift show, cancels pending nextRunner posts and empties the queue. It also
        // closes the panel and detaches from the downloader. handler and pendingEvents end up
        // null, which playNext checks for.
        if (giftShow != null) {
            giftShow.stop();
        }

        if (handler != null) {
            handler.removeCallbacks(nextRunner);
            handler = null;
        }

        if (pendingEvents != null) {
            pendingEvents.clear();
            pendingEvents = null;
        }

        // 安全的退出礼物SVGA面板
        if (svgaPanel != null) {

            // 正在展示时关闭面板
            if (svgaPanel.isShowing()) {
                svgaPanel.dismissPanel();
            }

            svgaPanel = null;
        }

        if (cache != null) {
            cache.clearListener();
            cache = null;
        }

    }

    @Override
    public void reset() {
        // 清理队列中等待播放的礼物
        if (pendingEvents != null) {
            pendingEvents.clear();
        }

        // The panel reference is dropped even when nothing was playing, so playNext's isShowing
        // check cannot hold back the next gift.
        if (svgaPanel != null) {
            // 正在播放时停止动画
            if (svgaPanel.isShowing()
                    && svgaPanel.getSvgaImageView() != null
                    && svgaPanel.getSvgaImageView().isAnimating()) {
                if (svgaPanel != null) {
                    svgaPanel.getSvgaImageView().stopAnimation(true);
                }
            }
            svgaPanel = null;
        }

    }

    public LiveDownloader getCache() {
        // Created lazily; init and the subclasses share this one downloader, and after onDestroy a
        // later call creates a new one.
        if (this.cache == null) {
            this.cache = new LiveDownloader();
        }

        return this.cache;
    }

    public BaseSquareChatActivity getActivity() {
        return this.activity;
    }

    public abstract WelroFenGiftShow getGiftShow();

}
