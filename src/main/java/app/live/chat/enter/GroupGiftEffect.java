/*
 * Gift effect for the group chat. Every gift event updates the page's gift show; while the stored
 * switch is on, its SVGA animation is also resolved to a local file and queued for the base class
 * to play. consume looks up the cached file by the MD5 of the URL and enqueues at once on a hit.
 * It does nothing while a download marker exists, and otherwise starts a download whose
 * onDownloaded enqueues later. onFinished closes the panel and schedules the next gift after 100
 * ms, and playNext empties the queue while the switch is off.
 */
package app.live.chat.enter;

import android.animation.Animator;

import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;
import app.kv.MmkvStore;
import app.util.CommonUtils;
import app.util.FileUtil;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.event.GroupMessageGiftEvent;
import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.dialog.ChatUserDataCardDialog;
import com.cyvaza.havefun.message.widget.giftshow.WelroFenGiftShow;

import java.io.File;

public class GroupGiftEffect extends GiftEffectBase {

    // 全局礼物效果开关
    public static final String GIFT_EFFECT_SWITCH = "HW_GROUP_GIFT_EFFECT_SWITCH";

    public GroupGiftEffect(BaseSquareChatActivity activity) {
        super(activity);
    }

    /**
     * 在活动中获取当前礼物的展示效果的ui
     */
    @Override
    public WelroFenGiftShow getGiftShow() {

        // 从页面获取礼物展示控件
        if (giftShow == null && getActivity() != null) {
            // Fetched once from the activity and kept; with no activity it stays null.
            giftShow = getActivity().getGiftShow();
        }

        return giftShow;
    }

    @Override
    public void onFinished() {

        if (svgaPanel != null) {
            // Closing and dropping the panel lets the next playNext build a fresh one.
            svgaPanel.dismissPanel();
            svgaPanel = null;
        }

        if (handler != null
                && pendingEvents != null
                && pendingEvents.size() > 0) {
            // Reschedules only when gifts are waiting; 100 ms later nextRunner calls playNext on
            // the handler's thread.
            handler.postDelayed(nextRunner, 100);
        }
    }

    @Override
    public void init() {

        // Without an activity or anim container, super.init is skipped and the downloader gets no
        // listener from this object.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().getAnimContainer() == null) {
            return;
        }

        super.init();
    }

    @Override
    public void onDownloaded(File file, LiveEvent event) {

        // 下载成功
        if (FileUtil.exists(file)
                && event != null) {
            ((GroupMessageGiftEvent) event).senderName = file.getAbsolutePath();
            // The downloaded path goes into senderName, which the base playNext opens as the SVGA
            // file.
            enqueue((GroupMessageGiftEvent) event);
        }

    }

    @Override
    public boolean consume(CSLiveEvent event) {

        // A missing switch value defaults to true, so effects play until the setting is stored as
        // false.
        Boolean giftEffectIsOpen = MmkvStore.getInstance().getBoolean(GIFT_EFFECT_SWITCH, true);

        if (event instanceof GroupMessageGiftEvent) {

            final GroupMessageGiftEvent originEvent = (GroupMessageGiftEvent) event;

            // 礼物显示展示层，无论礼物开关是否开启，一定显示上屏
            if (getGiftShow() != null) {

                // The listener is replaced on each gift and captures that event, so a click opens
                // the card of the latest gift's sender; the user argument is not read.
                getGiftShow().setOnClickListener(new WelroFenGiftShow.OnGiftClickListener() {
                    @Override
                    public void onGiftClick(LiveUser user) {
                        if (originEvent.giftSender != null) {
                            ChatUserDataCardDialog dialog = new ChatUserDataCardDialog(getActivity(),
                                    originEvent.giftSender.getUserId()
                                    , new ChatUserDataCardDialog.OnCallUserListener() {
                                @Override
                                public void onUserCalled(String userNickname) {
                                    // 在聊天输入中@送礼用户
                                    getActivity().mentionUser(originEvent.giftSender.getNickname());
                                }
                            });
                            dialog.show();
                        }
                    }
                });

                if (event.getMsgType() == 4202) {
                    getGiftShow().onGiftMessage(originEvent);
                }
            }


            // The gift show above is already updated, so a switched-off effect still shows the
            // gift, only without animation, and false is returned.
            if (!giftEffectIsOpen) {
                return false;
            }

            // 缓存器检查是否需要下载
            String giftAnimationUrl = CommonUtils.isBlank(originEvent.gift.effectUrl) ? originEvent.gift.animationUrl : originEvent.gift.effectUrl;

            // effectUrl wins and animationUrl is the fallback; with both blank there is nothing to
            // play.
            if (CommonUtils.isBlank(giftAnimationUrl)) {
                return false;
            }

            // The cache file is named by the URL's MD5, and the same name plus
            // LiveDownloader.suffix marks a download in progress.
            File targetCache = new File(LiveDownloader.getCachePath(Md5Hasher.md5(giftAnimationUrl)));
            File targetDownloading = new File(LiveDownloader.getCachePath(Md5Hasher.md5(giftAnimationUrl) + LiveDownloader.suffix));

            // 如果命中缓存，就不需要下载了，直接播放
            if (FileUtil.exists(targetCache)) {
                originEvent.senderName = targetCache.getAbsolutePath();
                enqueue(originEvent);
            }
            // 如果当前查询的礼物资源，已经在下载中
            else if (FileUtil.exists(targetDownloading)) {
                // 没有命中缓存，文件正在下载中，所以不需要异步下载，也不需要操作队列
            }
            // 如果命中下载中，也没命中物理文件，就去开启异步下载
            else {
                // The event travels with the download and comes back in onDownloaded.
                getCache().downloadToActivity(giftAnimationUrl, getActivity(), event);
            }

            return true;
        }

        return false;

    }

    @Override
    public int getEmbedLevel() {
        return 1200;
    }

    @Override
    public synchronized void playNext() {
        // With the switch off, waiting gifts are discarded rather than kept for later.
        if (!MmkvStore.getInstance().getBoolean(GIFT_EFFECT_SWITCH, true)) {
            if (pendingEvents != null
                    && pendingEvents.size() > 0) {
                pendingEvents.clear();
            }
            return;
        }
        super.playNext();
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCancel() {
        // 不处理
    }

    @Override
    public void onError() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onPause() {
        // 不处理
    }

}
