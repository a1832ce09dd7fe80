/*
 * Plays the SVGA entrance animation for a user entering the room, one at a time, in an embedded
 * panel. handleEvent picks the source for message type 1001. CP and guest entrances decode from
 * assets. Other entrances play a cached file when one exists, or start a background download whose
 * onDownloaded callback plays the file. Each playback creates a new panel whose image view plays
 * once and reports to this class as SVGACallback. onFinished dismisses the panel and, 60 ms later,
 * asks the host's entrance queue for the next entrant. svgaPanel acts as the shared busy flag:
 * while it is showing, both play methods return at once.
 */
package app.live.entrance;

import android.os.Handler;
import android.view.View;

import app.util.CommonUtils;
import app.util.FileUtil;

import app.live.hw.linkmic.LinkMicPresenter;
import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;

import syvelio.app.effect.embed.svga.EmbedSVGAPanel;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

import live.room.presenter.RoomEventHandler;

import java.io.File;
import java.io.FileInputStream;

import org.jetbrains.annotations.NotNull;

public class EntranceEffectPresenter implements RoomEventHandler,
        LiveDownloader.DownloadListener,
        SVGACallback
{
    /**
     * Non-null and showing while an effect plays; set back to null on finish, on failure and at
     * teardown.
     */
    public EmbedSVGAPanel svgaPanel = null;

    public Handler handler = new Handler();
    /**
     * Posted by onFinished so the next queued entrance is requested only after the current panel
     * is gone; each step of the host chain is null-checked.
     */
    public Runnable dismissRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (host != null && host.getFloatPresenter() != null && host.getFloatPresenter().getEntranceQueue() != null)
                host.getFloatPresenter().getEntranceQueue().showNextEnter();
        }
    };

    public LinkMicPresenter host;

    public EntranceEffectPresenter(LinkMicPresenter host)
    {
        this.host = host;
    }

    @Override
    public void init()
    {
    }

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
    }

    public int getEmbedLevel()
    {
        // Passed to every new panel in createPanel as its embed level.
        return 1201;
    }

    public synchronized void playFromUrl(final UserEntranceEvent event)
    {
        // An effect already on screen makes this call drop the event rather than queue it.
        if (svgaPanel != null && svgaPanel.isShowing())
            return;

        if (event == null)
            return;

        if (CommonUtils.isBlank(event.getEffectId()))
            return;

        createPanel();
        if(svgaPanel.getSvgaImageView().getVisibility() != View.VISIBLE)
            svgaPanel.getSvgaImageView().setVisibility(View.VISIBLE);

        try
        {
            // decodeFromAssets treats the effect id as an asset name; decoding ends in the
            // callback, so this method returns before playback starts.
            SVGAParser parser = new SVGAParser(svgaPanel.getSvgaImageView().getContext());
            parser.decodeFromAssets(event.getEffectId(), new SVGAParser.ParseCompletion()
            {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoEntity)
                {
                    // The panel may have been cleared by onDestroy or onFinished while decoding
                    // ran.
                    if (svgaPanel == null)
                        return;

                    if (svgaPanel.getSvgaImageView() == null)
                        return;

                    // 生成新的Drawable，并播放渲染
                    SVGADrawable svgaDrawable = new SVGADrawable(videoEntity);
                    svgaPanel.getSvgaImageView().setImageDrawable(svgaDrawable);

                    svgaPanel.getSvgaImageView().startAnimation();
                }

                @Override
                public void onError()
                {
                    // A failed decode takes the same path as a finished animation, so the entrance
                    // queue still moves on.
                    EntranceEffectPresenter.this.onFinished();
                }
            });
        }
        catch(Exception e)
        {
            // Only exceptions thrown synchronously reach this block; the panel is dismissed here
            // without calling onFinished, so dismissRunnable is not posted.
            e.printStackTrace();

            if (svgaPanel != null)
            {
                svgaPanel.dismissPanel();
                svgaPanel = null;
            }
        }
    }

    public synchronized void playFromFile(final UserEntranceEvent event)
    {
        if (svgaPanel != null && svgaPanel.isShowing())
            return;

        if (event == null)
            return;

        if (CommonUtils.isBlank(event.getEffectId()))
            return;

        // The tip must already hold a path, and that path must contain the MD5 of the effect id,
        // as the cache path built in handleEvent from md5 of the effect URL does; any other path
        // is rejected.
        if (!event.getTip().contains(Md5Hasher.md5(event.getEffectId())))
            return;

        createPanel();
        if (svgaPanel.getSvgaImageView().getVisibility() != View.VISIBLE)
            svgaPanel.getSvgaImageView().setVisibility(View.VISIBLE);

        try
        {
            // Opening the file can throw FileNotFoundException, which the catch below handles by
            // dismissing the panel.
            FileInputStream fis = new FileInputStream(event.getTip());
            SVGAParser parser = new SVGAParser(svgaPanel.getSvgaImageView().getContext());
            parser.decodeFromInputStream(fis, event.getTip(), new SVGAParser.ParseCompletion()
            {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoEntity)
                {
                    if (svgaPanel == null)
                        return;

                    if (svgaPanel.getSvgaImageView() == null)
                        return;

                    // 生成新的Drawable，并播放渲染
                    SVGADrawable svgaDrawable = new SVGADrawable(videoEntity);
                    svgaPanel.getSvgaImageView().setImageDrawable(svgaDrawable);

                    svgaPanel.getSvgaImageView().startAnimation();
                }

                @Override
                public void onError()
                {
                    EntranceEffectPresenter.this.onFinished();
                }
            }, true);
        }
        catch(Exception e)
        {
            e.printStackTrace();

            if (svgaPanel != null)
            {
                svgaPanel.dismissPanel();
                svgaPanel = null;
            }
        }
    }

    public void pause()
    {
    }

    @Override
    public void destroy()
    {
        if(svgaPanel != null)
        {
            // A running animation is stopped with clearing before the reference is dropped; unlike
            // onDestroy, the panel itself is not dismissed here.
            if(svgaPanel.isShowing() && svgaPanel.getSvgaImageView() != null && svgaPanel.getSvgaImageView().isAnimating())
            {
                if(svgaPanel != null)
                    svgaPanel.getSvgaImageView().stopAnimation(true);
            }
            svgaPanel = null;
        }
    }

    @Override
    public void onFinished()
    {
        if (svgaPanel != null)
        {
            svgaPanel.dismissPanel();
            svgaPanel = null;
        }

        // The next entrance is requested 60 ms after the panel is dismissed, through
        // dismissRunnable on this Handler.
        if (handler != null)
            handler.postDelayed(dismissRunnable, 60);
    }

    // 创建SVGA面板，并在初始化视图后设置播放参数
    public void createPanel()
    {
        // Each call builds a fresh panel and overwrites svgaPanel; the play methods call this only
        // when no panel is showing.
        svgaPanel = new EmbedSVGAPanel(host.getFragment().getContext())
        {
            @Override
            public void initView()
            {
                super.initView();

                // Set inside initView, after the image view exists. One loop with clear-after-stop
                // means onFinished runs once per entrance and the last frame does not stay on
                // screen.
                getSvgaImageView().setCallback(EntranceEffectPresenter.this);
                getSvgaImageView().setLoops(1);
                getSvgaImageView().setClearsAfterStop(true);
            }
        };

        svgaPanel.setEmbedLevel(getEmbedLevel());

        svgaPanel.showPanel();
    }

    public boolean isResourceReady()
    {
        // Returns the downloader's isDownloading state, creating the downloader on first use.
        return getResourceDownloader().isDownloading();
    }

    public LiveDownloader getResourceDownloader()
    {
        // Created lazily with this class as listener, so completed downloads come back through
        // onDownloaded.
        if (resourceDownloader == null)
        {
            resourceDownloader = new LiveDownloader();
            resourceDownloader.setListener(this);
        }

        return resourceDownloader;
    }

    public LiveDownloader resourceDownloader;

    public EmbedSVGAPanel getPanel()
    {
        return svgaPanel;
    }

    public LinkMicPresenter getHost()
    {
        return host;
    }

    @Override
    public void onDestroy()
    {
        if (svgaPanel != null)
        {
            if (svgaPanel.isShowing())
                svgaPanel.dismissPanel();

            svgaPanel = null;
        }

        // The listener is cleared and the downloader dropped, so a later getResourceDownloader
        // call builds a new one.
        if (resourceDownloader != null)
        {
            resourceDownloader.clearListener();
            resourceDownloader = null;
        }
    }



    @Override
    public boolean handleEvent(LiveEvent liveEvent)
    {
        // Only message type 1001 is handled here; every other type returns false.
        switch (liveEvent.getMsgType())
        {
            // 直播间进场特效
            case 1001:
                UserEntranceEvent event = (UserEntranceEvent)liveEvent;

                // cp进房动画
                if(event.getCpPairs().size() > 0)
                {
                    // CP entrances are checked before guest entrances. Each sets the car's svg
                    // name, plays through the asset path and returns false.
                    event.entrant.getUsingCar().setSvg("HwCpEnterEffect.svga");
                    playFromUrl(event);
                    return false;
                }

                //做嘉宾
                if(event.getGuestPairs().size() > 0)
                {
                    event.entrant.getUsingCar().setSvg("HwGuestEnterEffect.svga");
                    playFromUrl(event);
                    return false;
                }

                // 默认是从网络缓存直接显示
                String url = event.getEffectId();
                if (CommonUtils.isBlank(url))
                    return false;

                // Example: for an effect URL u, the cache is checked at getCachePath(md5(u)) and
                // at the same name with LiveDownloader.suffix appended.
                File path = new File(LiveDownloader.getCachePath(Md5Hasher.md5(url)));
                File path2 = new File(LiveDownloader.getCachePath(Md5Hasher.md5(url) + LiveDownloader.suffix));
                // A cached file plays at once by putting its path in the tip; when neither file
                // exists, the URL is downloaded with the event attached and onDownloaded plays it
                // later.
                if (FileUtil.exists(path))
                {
                    // 如果缓存存在，则传文件路径
                    event.setTip(path.getAbsolutePath());
                    playFromFile(event);
                }
                else
                {
                    // 如果缓存中不存在，那么屏蔽显示
                    if(FileUtil.exists(path2))
                    {

                    }
                    else
                        getResourceDownloader().downloadWithContext(url, getHost().getFragment().getContext(), liveEvent);
                }

                // This branch returns true whether the effect played, was skipped or was sent to
                // download.
                return true;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onDownloaded(File file, LiveEvent liveEvent)
    {
        // Both checks must pass before the event is cast to UserEntranceEvent and its tip is set
        // to the downloaded path for playFromFile.
        if (!FileUtil.exists(file))
            return;

        if (liveEvent == null)
            return;

        UserEntranceEvent event = (UserEntranceEvent) liveEvent;
        event.setTip(file.getAbsolutePath());
        playFromFile(event);
    }

    @Override
    public void onStart()
    {
    }

    @Override
    public void onStep(int frame, double percentage)
    {
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onError()
    {
    }
}
