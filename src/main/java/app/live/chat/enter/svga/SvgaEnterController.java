/*
 * Plays a group-summon enter effect (type 4200) as an SVGA animation in an overlay panel, with the
 * event's sender name as the key to the resource. dispatch hashes that name with MD5 to find a
 * cached file. A cached file is played at once, a file with the downloading suffix means nothing
 * is done, and otherwise LiveDownloader fetches the resource and onDownloaded plays it.
 * playLocalEffect and playEntranceEffect each build a fresh panel, decode asynchronously and start
 * a single-loop animation; a request that comes while a panel is showing is dropped. When playback
 * ends, onFinished dismisses the panel and refreshes the activity's title 60 ms later. The
 * svgaPanel field is shared by every play path and callback.
 */
package app.live.chat.enter.svga;

import android.os.Handler;
import android.view.View;

import app.util.CommonUtils;
import app.util.FileUtil;

import app.live.chat.enter.LiveEffect;
import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;

import syvelio.app.effect.embed.svga.EmbedSVGAPanel;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

import java.io.File;
import java.io.FileInputStream;

import org.jetbrains.annotations.NotNull;

/**
 * SVGA独占进场特效管理类，负责提供接口，接收及播放用户进场特效
 */
public class SvgaEnterController implements LiveEffect,
        LiveDownloader.DownloadListener,
        SVGACallback {

    // 关联的聊天室
    public BaseSquareChatActivity activity;

    // 加载器
    public LiveDownloader resourceLoader;

    // 进行SVGA进房动画的面板
    public EmbedSVGAPanel svgaPanel = null;

    /**
     * new Handler() binds to the Looper of the constructing thread, so the controller must be
     * built on a thread that has one.
     */
    public Handler handler = new Handler();
    // 面板隐藏后延迟刷新直播间顶部面板
    public Runnable hidePanelTask = new Runnable() {
        @Override
        public void run() {
            // The task runs 60 ms after onFinished, so it checks the activity and its title holder
            // again before refreshing.
            if (activity != null && activity.getTitleHolder() != null) {
                activity.getTitleHolder().refreshTitle();
            }
        }
    };
    /**
     * Milliseconds passed to postDelayed in onFinished.
     */
    private static final long DELAY_HIDE = 60L;

    /**
     * 获取所属于的直播间页面
     */
    public BaseSquareChatActivity getActivity() {
        return activity;
    }

    /**
     * 直播下的外接特效控制器
     */
    public SvgaEnterController(BaseSquareChatActivity activity) {
        this.activity = activity;
    }

    /**
     * 是否有缓存的资源动画正在下载
     */
    public boolean hasCachedResource() {
        // Goes through getResourceLoader, so the first call creates the loader. It reports a
        // download in progress, not whether a cached file exists.
        return getResourceLoader().isDownloading();
    }

    /**
     * 获取资源加载器，首次调用时创建
     */
    public LiveDownloader getResourceLoader() {
        // Created lazily with this as listener so finished downloads come back to onDownloaded;
        // after onDestroy nulls it, the next call builds a new loader.
        if (resourceLoader == null) {
            resourceLoader = new LiveDownloader();
            resourceLoader.setListener(this);
        }

        return resourceLoader;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void reset() {

        // 正在播放时停止动画，并释放面板
        if (svgaPanel != null) {
            // Stops only a running animation and dismisses only a showing panel, but the field is
            // nulled either way, so the next play creates a new panel.
            if (svgaPanel.isShowing() && svgaPanel.getSvgaImageView() != null && svgaPanel.getSvgaImageView().isAnimating()) {
                svgaPanel.getSvgaImageView().stopAnimation(true);
            }
            if (svgaPanel.isShowing()) {
                svgaPanel.dismissPanel();
            }
            svgaPanel = null;
        }
    }

    /**
     * 隐藏动画面板
     */
    @Override
    public void onFinished() {

        // SVGA播放完以后，隐藏面板
        if (svgaPanel != null) {
            // The panel is dismissed and dropped before the refresh is posted, so the title
            // refresh always runs after the panel is gone.
            svgaPanel.dismissPanel();
            svgaPanel = null;
        }
        if (handler != null) {
            handler.postDelayed(hidePanelTask, DELAY_HIDE);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {

        // Unlike reset, this also detaches the loader's listener, so a download that finishes
        // later no longer reaches onDownloaded.
        if (svgaPanel != null) {
            if (svgaPanel.isShowing()) {
                svgaPanel.dismissPanel();
            }
            svgaPanel = null;
        }

        if (resourceLoader != null) {
            resourceLoader.clearListener();
            resourceLoader = null;
        }
    }


    /**
     * 获取用于显示SVGA的面板
     */
    public EmbedSVGAPanel getSvgaPanel() {
        return svgaPanel;
    }

    @Override
    public boolean dispatch(CSLiveEvent event) {

        // 4200：群召唤进场特效事件
        if (event.getEventType() == 4200) {

            CSSummonGroupEnterEffectEvent enterEvent = (CSSummonGroupEnterEffectEvent) event;
            // 取出资源标识，判断资源是否在本地缓存
            String title = enterEvent.getSenderName();
            // A blank sender name skips everything and falls through to return false.
            if (!CommonUtils.isBlank(title)) {

                // 判断是否已有本地缓存，播放svga
                File enterFile = new File(LiveDownloader.getCachePath(Md5Hasher.md5(title)));
                // Both paths come from getCachePath of the MD5 of the sender name; the downloading
                // file is the same hash with LiveDownloader.suffix appended.
                File downloadingFile = new File(LiveDownloader.getCachePath(Md5Hasher.md5(title) + LiveDownloader.suffix));
                // The title is overwritten with the cached file's absolute path, which
                // playLocalEffect opens and checks for the hash.
                if (FileUtil.exists(enterFile)) {

                    enterEvent.setTitle(enterFile.getAbsolutePath());
                    playLocalEffect(enterEvent);
                }
                // 判断是否已有下载中的临时文件
                else if (FileUtil.exists(downloadingFile)) {
                    // 正在下载中，不重复下载
                } else {
                    // 下载
                    getResourceLoader().downloadToActivity(title, activity, event);
                }

                // Returns true for any non-blank name, whether the effect played, was skipped
                // because it is downloading, or was handed to the loader.
                return true;
            }
        }

        return false;
    }

    /**
     * 设置面板的显示层级
     */
    public int getEmbedLevel() {
        // Fixed layer passed to setEmbedLevel when each panel is created.
        return 1201;
    }

    /**
     * 播放本地SVGA
     *
     * @param event 预下载的svga
     */
    public synchronized void playLocalEffect(CSSummonGroupEnterEffectEvent event) {

        // A request while a panel is showing is dropped, not queued, so that effect is lost.
        if (svgaPanel != null && svgaPanel.isShowing()) {
            return;
        }

        if (event == null) {
            return;
        }

        String fileName = event.getSenderName();

        // Plays only when the title contains the MD5 of the sender name, as it does when dispatch
        // or onDownloaded built it from the cache path.
        if (!CommonUtils.isBlank(fileName) && event.getTitle().contains(Md5Hasher.md5(event.getSenderName()))) {

            // 创建新的面板
            createPanel();

            if (svgaPanel.getSvgaImageView().getVisibility() != View.VISIBLE) {
                svgaPanel.getSvgaImageView().setVisibility(View.VISIBLE);
            }
            // 播放SVGA动画
            try {
                // The stream is opened on the title path, and decoding reports back through the
                // callback instead of returning a result.
                FileInputStream fis = new FileInputStream(event.getTitle());
                SVGAParser parser = new SVGAParser(svgaPanel.getSvgaImageView().getContext());
                parser.decodeFromInputStream(fis, event.getTitle(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        // A decode failure dismisses and drops the panel, so it does not stay
                        // showing empty and block later plays through the isShowing check.
                        if (svgaPanel != null) {
                            svgaPanel.dismissPanel();
                            svgaPanel = null;
                        }
                    }

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                        // The panel may have been reset or destroyed before decoding finished;
                        // then nothing is started.
                        if (svgaPanel == null || svgaPanel.getSvgaImageView() == null) {
                            return;
                        }

                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaPanel.getSvgaImageView().setImageDrawable(drawable);
                        // With loops set to 1 in createPanel, the animation plays once and then
                        // onFinished runs.
                        svgaPanel.getSvgaImageView().startAnimation();
                    }
                }, true);

            } catch (Exception e) {
                // A failure to open or parse, such as a missing file, closes the panel the same
                // way onError does.
                e.printStackTrace();
                if (svgaPanel != null) {
                    svgaPanel.dismissPanel();
                    svgaPanel = null;
                }
            }
        }
    }

    /**
     * 播放独家座驾进场svga
     */
    public synchronized void playEntranceEffect(UserEntranceEvent event) {

        if (svgaPanel != null && svgaPanel.isShowing()) {
            return;
        }

        if (event == null) {
            return;
        }
        // The effect id doubles as the asset name to decode.
        String fileName = event.getEffectId();

        if (!CommonUtils.isBlank(fileName)) {

            // 创建新的面板
            createPanel();
            if (svgaPanel.getSvgaImageView().getVisibility() != View.VISIBLE) {
                svgaPanel.getSvgaImageView().setVisibility(View.VISIBLE);
            }
            // 播放SVGA动画
            try {

                SVGAParser parser = new SVGAParser(svgaPanel.getSvgaImageView().getContext());
                // Decodes from the app's assets rather than the download cache, so no hash check
                // applies and any non-blank id is tried.
                parser.decodeFromAssets(event.getEffectId(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onError() {
                        if (svgaPanel != null) {
                            svgaPanel.dismissPanel();
                            svgaPanel = null;
                        }
                    }

                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {

                        if (svgaPanel == null || svgaPanel.getSvgaImageView() == null) {
                            return;
                        }

                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaPanel.getSvgaImageView().setImageDrawable(drawable);
                        svgaPanel.getSvgaImageView().startAnimation();

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                if (svgaPanel != null) {
                    svgaPanel.dismissPanel();
                    svgaPanel = null;
                }
            }
        }
    }

    /**
     * 创建一个面板
     */
    public void createPanel() {

        // Replaces the field without dismissing an older panel; both play methods return first if
        // one is showing. The subclass wires the image view in initView: this controller as
        // callback so onFinished is reached, a single loop, and clearing after stop.
        svgaPanel = new EmbedSVGAPanel(activity) {
            @Override
            public void initView() {
                super.initView();
                getSvgaImageView().setCallback(SvgaEnterController.this);
                getSvgaImageView().setLoops(1);
                getSvgaImageView().setClearsAfterStop(true);
            }
        };

        // 设置面板参数
        svgaPanel.setEmbedLevel(getEmbedLevel());
        // 将特效面板显示出来
        svgaPanel.showPanel();
    }

    @Override
    public void onDownloaded(File resource, LiveEvent event) {

        // The cast holds for downloads started by dispatch, which pass the 4200 event. Setting the
        // title to the file path lets playLocalEffect's hash check pass.
        if (FileUtil.exists(resource) && event != null) {
            CSSummonGroupEnterEffectEvent enterEvent = (CSSummonGroupEnterEffectEvent) event;
            enterEvent.setTitle(resource.getAbsolutePath());
            playLocalEffect(enterEvent);
        }
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onCancel() {

    }
}
