/*
 * Turns gift messages into animations: each gift event is shown on the floating gift board, then
 * its SVGA file is looked up in the download cache and either queued for playback at once or
 * downloaded first, with onDownloaded queuing it once the file arrives. The gift effect switch
 * gates both acceptance and playback, and when it is off processQueue empties the queue. Ordering,
 * panel handling and playback come from the base presenter.
 */
package live.gift.effects;

import app.live.hw.linkmic.LinkMicPresenter;
import app.util.CommonUtils;
import app.util.FileUtil;
import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.widget.giftshow.LiveGiftShow;

import java.io.File;

/**
 * 用来对礼物的处理
 */
public class GiftEffectPresenter extends BaseEffectPresenter<LinkMicPresenter> {

    public GiftEffectPresenter(LinkMicPresenter host) {
        super(host);
    }

    @Override
    public void onDownloaded(File file, LiveEvent event) {
        // The event's giftId is replaced with the downloaded file path before queuing, the same
        // form used for a cache hit.
        if (FileUtil.exists(file)) {
            if (event != null) {
                // 修改动效ID为文件路径
                GiftEvent effect = (GiftEvent) event;
                effect.giftId = file.getAbsolutePath();

                // 加入队列
                enqueue(effect);
            }
        }
    }

    @Override
    public boolean handleEffectEvent(LiveEvent event) {
        // 礼物动效开关
        boolean isEnabled = isGiftEffectEnabled();

        // 获取礼物事件
        if (event instanceof GiftEvent) {
            // 解析礼物事件
            GiftEvent effect = (GiftEvent) event;
            // 显示在礼物板上
            if (getGiftShow() != null) {
                // A new click listener is set on every gift event, so a tap opens the card of the
                // most recent event's sender.
                getGiftShow().setOnClickListener(new LiveGiftShow.OnGiftClickListener() {
                    @Override
                    public void onGiftClick(LiveUser user) {
                        if (((GiftEvent) event).giftSender != null) {
                            getHost().getPanelPresenter().showUserCard(((GiftEvent) event).giftSender.getUserId(), "", "");
                        }
                    }
                });

                // The board is updated for 1004 even when the effect switch is off.
                if (event.getMsgType() == 1004) {
                    getGiftShow().onImGiftMessage(effect);
                }
            }

            if (!isEnabled) {
                return false;
            }

            // 获取的SVGA的链接地址
            String rawUrl;
            // Example: svgaUrl blank and fallbackUrl set, so fallbackUrl is used; both blank, so
            // the method returns false.
            if (CommonUtils.isBlank(effect.gift.svgaUrl)) {
                rawUrl = effect.gift.fallbackUrl;
            } else {
                rawUrl = effect.gift.svgaUrl;
            }

            // 如果容错链接也不存在，则不显示这个礼物动画
            if (CommonUtils.isBlank(rawUrl)) {
                return false;
            }

            // 获取文件名
            String mp4FileUrl = LiveDownloader.getCachePath(Md5Hasher.md5(rawUrl));
            // Both cache names come from the MD5 of the chosen URL: the plain name is the finished
            // file, and this suffixed one marks a download in progress.
            String tFileUrl = LiveDownloader.getCachePath(Md5Hasher.md5(rawUrl) + LiveDownloader.suffix);

            // 创建文件对象
            File mp4File = new File(mp4FileUrl);
            File tFile = new File(tFileUrl);

            // 文件已下载
            if (FileUtil.exists(mp4File)) {
                // 更改目标文件ID，修改为文件的路径
                effect.giftId = mp4File.getAbsolutePath();
                // 加入播放队列
                enqueue(effect);
            } else {
                // 如果文件不存在，并且没有下载的标记，才执行下载
                if (!FileUtil.exists(tFile)) {
                    // 下载礼物文件
                    getHelper().downloadToFragment(rawUrl, getHost().getFragment(), event);
                }
            }
            // True means the gift was accepted, even when its animation waits on a download or a
            // download is already under way.
            return true;
        }

        return false;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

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
        if (getHost().getFragment().getManageHelper() == null) {
            return;
        }

        super.init();
    }

    @Override
    synchronized void processQueue() {
        // 如果礼物开关开启，则可以进行队列处理
        if (isGiftEffectEnabled()) {
            // The switch is read on every call, so turning it off drops everything still waiting.
            super.processQueue();
        }
        // 否则，取消所有的礼物动效
        else {
            // 清空缓存列表
            if (queue != null && queue.size() > 0) {
                queue.clear();
            }
        }
    }

    @Override
    public int getEmbedLevel() {
        return 1200;
    }

    @Override
    public LiveGiftShow getGiftShow() {
        // Looked up lazily from the float view. It stays null until that view exists, and then
        // handleEffectEvent skips the board.
        if (giftShow == null && getHost() != null && getHost().getFloatPresenter() != null && getHost().getFloatPresenter().getFloatView() != null) {
            // The board is kept in giftShow, which the base onDestroy uses to stop running gifts.
            giftShow = (LiveGiftShow) getHost().getFloatPresenter().getFloatView().findViewById(R.id.hw_gift_show);
        }
        return giftShow;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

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

}
