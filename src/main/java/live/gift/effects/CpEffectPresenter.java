/*
 * Plays CP face effects from message type 430001: each event is queued through the base presenter,
 * then decoded from the app asset named by its effect ID, with two mask images placed into the
 * animation before it starts. onFinished closes the panel and schedules the next queued event, and
 * a decode error goes the same way. It has no gift board and does not use downloads.
 */
package live.gift.effects;

import android.view.View;

import app.live.hw.linkmic.LinkMicPresenter;
import app.util.CommonUtils;

import com.cyvaza.common.live.protocol.events.CPEffectEvent;
import com.cyvaza.common.live.protocol.events.EffectEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.hw.ui.widget.giftshow.LiveGiftShow;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * cp礼物处理类
 */
public class CpEffectPresenter extends BaseEffectPresenter<LinkMicPresenter> {

    public CpEffectPresenter(LinkMicPresenter host) {
        super(host);
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Only 430001 is accepted. Any other type returns false without reaching handleEffectEvent.
        if (event.getMsgType() == 430001) {
            return handleEffectEvent(event);
        }

        return false;
    }

    /**
     * Returns true only when a 430001 event with a non-blank effect ID was queued; the cast
     * assumes every 430001 event is a CPEffectEvent.
     */
    @Override
    public boolean handleEffectEvent(LiveEvent event) {
        if (event.getMsgType() == 430001) {
            // 解析面部特效事件
            CPEffectEvent effect = (CPEffectEvent) event;
            // 动效ID为空则不处理
            if (CommonUtils.isBlank(effect.getEffectId())) {
                return false;
            }
            // 加入队列
            enqueue(effect);
            return true;
        }

        return false;
    }

    /**
     * CP effects are read from assets, so download results are not used here.
     */
    @Override
    public void onDownloaded(File file, LiveEvent event) {

    }

    /**
     * Runs at the end of each animation and on decode errors; the 100 ms retry is skipped when the
     * queue is empty or onDestroy has nulled the handler.
     */
    @Override
    public void onFinished() {
        // 关闭面板，队列非空时继续处理
        if (panel != null) {
            panel.dismissPanel();
            panel = null;
        }

        if (handler != null) {
            if (queue != null && queue.size() > 0) {
                handler.postDelayed(refreshTask, 100);
            }
        }
    }

    @Override
    public void init() {
        // Without a manage helper the presenter is not registered as download listener, though it
        // can still queue and play events.
        if (getHost().getFragment().getManageHelper() == null) {
            return;
        }

        super.init();
    }

    @Override
    synchronized void processQueue() {
        // 如果队列为空，则什么都不做
        if (queue == null || queue.size() == 0) {
            return;
        }

        // 如果panel非空并且正在显示，则什么都不做
        if (panel != null && panel.isShowing()) {
            return;
        }

        // 删除队尾的礼物，对礼物进行处理
        EffectEvent event = null;
        try {
            event = queue.removeLast();
        } catch (Exception x) {
            // 忽略异常
        }

        if (event == null) {
            return;
        }

        // Only 430001 events, cast to CPEffectEvent in handleEffectEvent, are queued here, so this cast
        // matches.
        CPEffectEvent cpEvent = (CPEffectEvent) event;
        // Both masks are needed to fill the animation; an event missing either one is dropped, not
        // put back in the queue.
        if (CommonUtils.isBlank(cpEvent.getPrimaryMask()) || CommonUtils.isBlank(cpEvent.getSecondaryMask())) {
            return;
        }
        if (CommonUtils.isBlank(cpEvent.getEffectId())) {
            return;
        }

        // 创建SVGA动画的面板
        createPanel();
        if (panel.getSvgaImageView().getVisibility() != View.VISIBLE) {
            panel.getSvgaImageView().setVisibility(View.VISIBLE);
        }

        // 读取礼物所在的路径
        try {
            SVGAParser parser = new SVGAParser(panel.getSvgaImageView().getContext());
            // The effect ID is treated as an asset name here, while the gift presenter opens it as
            // a downloaded file.
            parser.decodeFromAssets(event.getEffectId(), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (panel != null && panel.getSvgaImageView() != null) {
                        // 处理动态文本对象
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        // Each mask is set as a dynamic image under the key given by its mask
                        // name, replacing that image when the drawable renders.
                        dynamicEntity.setDynamicImage(cpEvent.getPrimaryMask(), cpEvent.getPrimaryMaskName());
                        dynamicEntity.setDynamicImage(cpEvent.getSecondaryMask(), cpEvent.getSecondaryMaskName());

                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                        panel.getSvgaImageView().setImageDrawable(drawable);
                        // 开始播放
                        panel.getSvgaImageView().startAnimation();
                    }
                }

                @Override
                public void onError() {
                    // Going through onFinished dismisses the panel and, if events remain,
                    // schedules the next one.
                    onFinished();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (panel != null) {
                panel.dismissPanel();
                panel = null;
            }
        }
    }

    @Override
    public int getEmbedLevel() {
        // createPanel sets this level before showPanel; gift effects use 1200.
        return 1202;
    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onStart() {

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
    public void onPause() {

    }

    @Override
    public LiveGiftShow getGiftShow() {
        // With no board, the base onDestroy finds giftShow null and skips stopGifts.
        return null;
    }
}
