/*
 * SVGA effect player without a gift-show layer, embedded at level 0. dispatch rewraps a 4200 entry
 * event as a GroupMessageGiftEvent built from JSON and hands it, like any other event, to consume.
 * consume finds the animation in the download cache by the MD5 of its URL and enqueues it on a
 * hit. It waits while a download marker exists, or else starts a download that enqueues through
 * onDownloaded. The base class plays queued events, and onFinished and onAnimationEnd schedule the
 * next one 100 ms later while any remain.
 */
package app.live.chat.enter;

import android.animation.Animator;

import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;
import app.util.CommonUtils;
import app.util.FileUtil;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.CSSummonGroupEnterEffectEvent;
import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.widget.giftshow.WelroFenGiftShow;

import java.io.File;

import org.json.JSONObject;

/**
 * 不绑定礼物展示层的礼物效果，用于进场特效等svga特效的播放
 */
public class PlainGiftEffect extends GiftEffectBase {

    public PlainGiftEffect(BaseSquareChatActivity activity) {
        super(activity);
    }

    @Override
    public int getEmbedLevel() {
        return 0;
    }

    @Override
    public void onFinished() {

        if (handler != null
                && pendingEvents != null
                && pendingEvents.size() > 0) {
            handler.postDelayed(nextRunner, 100);
        }

    }

    @Override
    public void init() {

        // With no container, super.init is skipped and the downloader gets no listener from this
        // object.
        if (getActivity().getAnimContainer() == null) {
            return;
        }

        super.init();

    }

    @Override
    public void onAnimationEnd(Animator animation) {

        if (handler != null
                && pendingEvents != null
                && pendingEvents.size() > 0) {
            handler.postDelayed(nextRunner, 100);
        }

    }

    @Override
    public boolean dispatch(CSLiveEvent event) {

        if (event.getMsgType() == 4200) {
            CSSummonGroupEnterEffectEvent enterEvent = (CSSummonGroupEnterEffectEvent) event;
            try {
                // The entry event's senderName goes under propVga and its effect under giftAeURL
                // inside a gift object. msgType 4200 and an empty giftSUser sit alongside.
                JSONObject data = new JSONObject();
                data.put("msgType", 4200);
                JSONObject gift = new JSONObject();
                gift.put("propVga", enterEvent.getSenderName());
                gift.put("giftAeURL", enterEvent.effect);
                data.put("gift", gift);
                data.put("giftSUser", new JSONObject());
                GroupMessageGiftEvent giftEvent = new GroupMessageGiftEvent(data);
                return consume(giftEvent);
            } catch (Exception e) {
                // Any JSON or construction failure drops the entry event.
                return false;
            }

        }

        // Other events reach consume unchanged; only GroupMessageGiftEvent instances are taken.
        return consume(event);

    }

    @Override
    public boolean consume(CSLiveEvent event) {

        if (event instanceof GroupMessageGiftEvent) {
            final GroupMessageGiftEvent gcc = (GroupMessageGiftEvent) event;

            // 缓存器检查是否需要下载
            String giftAnimationUrl = CommonUtils.isBlank(gcc.gift.effectUrl) ? gcc.gift.animationUrl : gcc.gift.effectUrl;

            // effectUrl is preferred over animationUrl; with both blank the event is refused.
            if (CommonUtils.isBlank(giftAnimationUrl)) {
                return false;
            }

            File targetCache = new File(LiveDownloader.getCachePath(Md5Hasher.md5(giftAnimationUrl)));
            File targetDownloading = new File(LiveDownloader.getCachePath(Md5Hasher.md5(giftAnimationUrl) + LiveDownloader.suffix));

            // 如果命中缓存，就不需要下载了，直接播放
            if (FileUtil.exists(targetCache)) {
                // On a cache hit, senderName becomes the file path the base playNext opens.
                gcc.senderName = targetCache.getAbsolutePath();
                enqueue(gcc);
            }
            // 如果当前查询的礼物资源，已经在下载中
            else if (FileUtil.exists(targetDownloading)) {
                // 没有命中缓存，文件正在下载中，所以不需要异步下载，也不需要操作队列
            }
            // 如果命中下载中，也没命中物理文件，就去开启异步下载
            else {
                // The same event object comes back in onDownloaded, which sets its path and
                // enqueues it.
                getCache().downloadToActivity(giftAnimationUrl, getActivity(), event);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onDownloaded(File file, LiveEvent event) {

        // 下载成功
        if (FileUtil.exists(file)
                && event != null) {
            ((GroupMessageGiftEvent) event).senderName = file.getAbsolutePath();
            enqueue((GroupMessageGiftEvent) event);
        }

    }

    @Override
    public WelroFenGiftShow getGiftShow() {
        // No gift-show layer, so the base onDestroy has nothing to stop.
        return null;
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onPause() {

    }

}
