/*
 * Plays one seat's expression animation from a cached SVGA file. showExpression names the cache
 * file by the MD5 of the prop URL. If that file exists it plays at once; if neither it nor its
 * suffixed temp file exists, it asks the downloader, and the download's onDownloaded callback
 * plays the file. playExpression decodes the file asynchronously and marks the event current only
 * once decoding succeeds. The view is its own SVGA callback, so onFinished broadcasts the event
 * and then clears it, or for type 2 holds its stop frame for one second first. After release, play
 * and download requests do nothing.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;
import app.util.CommonUtils;
import app.util.FileUtil;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;

import java.io.File;
import java.io.FileInputStream;

import org.jetbrains.annotations.NotNull;

/**
 * 单个麦位的麦上表情容器
 */
public class HWSeatExpressionView extends FrameLayout implements SVGACallback, LiveDownloader.DownloadListener {

    /**
     * Created in initView and set to null by release; every path that touches the player checks
     * for null first.
     */
    public SVGAImageView svgaImageView;

    /**
     * Set only after a successful decode, and cleared by onFinished, clearExpression or release;
     * while it holds a type 2 event, playExpression refuses new expressions.
     */
    public HWSeatExpressionEvent currentExpressionEvent;

    /**
     * Downloader whose completion listener is this view, so finished downloads come back through
     * onDownloaded.
     */
    public LiveDownloader expressionPresenter;

    /**
     * Every constructor ends in initView, so the player and downloader exist whichever constructor
     * the inflater or caller uses.
     */
    public HWSeatExpressionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HWSeatExpressionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HWSeatExpressionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HWSeatExpressionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 播放表情
     */
    private void playExpression(HWSeatExpressionEvent expressionEvent) {
        if (svgaImageView == null) {
            return;
        }
        // 当前表情类型为2时，不播放新的表情
        if ((getCurrentExpressionEvent() != null && getCurrentExpressionEvent().getProp() != null) && getCurrentExpressionEvent().getProp().getType() == 2) {
            return;
        }
        if (expressionEvent == null) {
            return;
        }
        // Plays only when the prop URL is non-blank and the file path contains that URL's MD5,
        // which is the cache name showExpression and onDownloaded derive; a path for another URL's
        // file is ignored.
        if (!CommonUtils.isBlank(expressionEvent.getProp().getUrl()) && expressionEvent.getFilePath().contains(Md5Hasher.md5(expressionEvent.getProp().getUrl()))) {
            if (svgaImageView.getVisibility() != VISIBLE) {
                svgaImageView.setVisibility(VISIBLE);
            }
            try {
                FileInputStream source = new FileInputStream(expressionEvent.getFilePath());
                SVGAParser parser = new SVGAParser(svgaImageView.getContext());
                // Decoding finishes asynchronously; the final true asks the SVGA parser to close
                // the input stream when it is done.
                parser.decodeFromInputStream(source, expressionEvent.getFilePath(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaImageView != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                            // The event becomes current only after decoding succeeds, so a parse
                            // error leaves the previous state untouched.
                            setCurrentExpressionEvent(expressionEvent);
                        }
                    }

                    @Override
                    public void onError() {
                        Log.e("HWSeatExpressionView", "Failed to parse expression: " + expressionEvent.getFilePath());
                    }
                }, true);
            } catch (Exception e) {
                // Open failures, such as a file removed after the existence check, are only logged
                // and leave the view state unchanged.
                Log.e("HWSeatExpressionView", "Failed to open expression: " + expressionEvent.getFilePath(), e);
            }
        }
    }

    /**
     * Sends the event's raw JSON as a local broadcast, so only receivers in this process get it;
     * events without a prop are not sent.
     */
    private void broadcastExpression(HWSeatExpressionEvent expressionEvent) {
        if (expressionEvent != null && expressionEvent.getProp() != null) {
            Intent intent = new Intent("hw_live_show_seat_expression_content");
            intent.putExtra("event", expressionEvent.getRawJson());
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    /**
     * The SVGA callbacks other than onFinished are intentionally empty.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    @Override
    public void onFinished() {
        // Broadcasts before any clearing, while the current event is still set.
        broadcastExpression(getCurrentExpressionEvent());
        // 类型为2的表情播放完毕后，1秒后清除
        if ((getCurrentExpressionEvent() != null && getCurrentExpressionEvent().getProp() != null) && getCurrentExpressionEvent().getProp().getType() == 2) {
            // Jumps to the prop's stop frame without resuming playback, so the final pose stays
            // visible until the delayed clear.
            svgaImageView.stepToFrame(getCurrentExpressionEvent().getProp().getStopFrame(), false);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearExpression();
                }
            }, 1000);
        } else {
            // 停止播放动画后会回调到这里，需要将当前的动画状态置为null
            setCurrentExpressionEvent(null);
        }
    }

    /**
     * 获取播放中的表情
     */
    public HWSeatExpressionEvent getCurrentExpressionEvent() {
        return currentExpressionEvent;
    }

    /**
     * 当前的表情
     */
    public void setCurrentExpressionEvent(HWSeatExpressionEvent currentExpressionEvent) {
        this.currentExpressionEvent = currentExpressionEvent;
    }

    /**
     * 初始化view
     */
    private void initView(Context context) {
        svgaImageView = new SVGAImageView(context);
        svgaImageView.setCallback(this);
        // A single loop makes onFinished fire after one play; clearsAfterStop wipes the drawable
        // when playback stops.
        svgaImageView.setLoops(1);
        svgaImageView.setClearsAfterStop(true);
        // Leaves the player as this container's only child.
        removeAllViews();
        addView(svgaImageView);
        if (expressionPresenter == null) {
            expressionPresenter = new LiveDownloader();
            expressionPresenter.setListener(this);
        }
    }

    /**
     * Stops any current animation and drops the player and the downloader listener; later show
     * calls then neither play nor download.
     */
    public void release() {
        if (svgaImageView != null) {
            if (getCurrentExpressionEvent() != null) {
                svgaImageView.stopAnimation();
                setCurrentExpressionEvent(null);
            }
            svgaImageView = null;
        }
        if (expressionPresenter != null) {
            expressionPresenter.clearListener();
            expressionPresenter = null;
        }
    }

    public void showExpression(HWSeatExpressionEvent event) {
        if (event != null && event.getProp() != null && !CommonUtils.isBlank(event.getProp().getUrl()) && !CommonUtils.isBlank(event.getProp().getUrl())) {
            // Final cache file, named by the URL's MD5; for example, a URL whose MD5 is h maps to
            // getCachePath(h).
            File file = new File(LiveDownloader.getCachePath(Md5Hasher.md5(event.getProp().getUrl())));
            // The same name plus LiveDownloader.suffix. Its existence is treated as a download
            // already under way, so nothing is started and the later onDownloaded plays the file.
            File tempFile = new File(LiveDownloader.getCachePath(Md5Hasher.md5(event.getProp().getUrl()) + LiveDownloader.suffix));
            if (FileUtil.exists(file)) {
                event.setFilePath(file.getAbsolutePath());
                playExpression(event);
            } else if (!FileUtil.exists(tempFile)) {
                if (expressionPresenter != null) {
                    expressionPresenter.downloadWithContext(event.getProp().getUrl(), getContext(), event);
                }
            }
        }
    }

    /**
     * Does nothing unless an expression is current, so repeated calls and the delayed type 2 clear
     * are harmless.
     */
    public void clearExpression() {
        if (svgaImageView != null && getCurrentExpressionEvent() != null) {
            svgaImageView.stopAnimation();
            setCurrentExpressionEvent(null);
        }
    }

    @Override
    public void onDownloaded(File file, LiveEvent liveEvent) {
        if (FileUtil.exists(file) && liveEvent != null) {
            // The event returned here is the one showExpression passed to downloadWithContext,
            // which is why the cast holds.
            HWSeatExpressionEvent event = (HWSeatExpressionEvent) liveEvent;
            event.setFilePath(file.getAbsolutePath());
            playExpression(event);
        }
    }
}
