/*
 * Plays a card's audio through the shared AudioPlayer instance and an AppraisalAudioController,
 * and swaps the play button's icon to match. Playback is refused while the service named by
 * LIVE_SERVICE is running. The class also acts as the ProgressHost of its own player, passing
 * isRunning and getPercentView through to the host it was built with. The constructor sets the
 * player and context; release() destroys the shared player and clears the context.
 */
package app.valnetro.list;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import app.appraisal.audio.AppraisalAudioController;
import app.appraisal.audio.AudioItem;
import app.appraisal.audio.AudioPlayer;
import app.appraisal.callback.ProgressHost;
import app.appraisal.config.CardStackOptions;
import app.util.ServiceUtils;
import app.util2.SecureUtils;
import app.util2.ToastUtils;

import syvelio.framework.MageApplication;

import com.cyvaza.havafun.sound.appraisal.R;
import com.cyvaza.havafun.sound.appraisal.widget.CSLibCirclePercentView;

public class CardAudioController implements ProgressHost {

    /**
     * 直播推流服务 (com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService), by name
     */
    public static final String LIVE_SERVICE = "com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService";


    public AppraisalAudioController player;

    public Context context;

    public ProgressHost listener;

    public CardAudioController(Activity activity, ProgressHost listener) {
        context = activity;
        // The controller passes itself as the player's ProgressHost, so the player's progress
        // queries reach the listener through the two overrides below.
        player = new AppraisalAudioController(this);
        player.bindActivity(activity);
        this.listener = listener;
    }

    public boolean isPlaying() {
        return AudioPlayer.getInstance(context).isPlaying();
    }

    public void stopPlayback() {
        AudioPlayer.getInstance(context).pausePlayback();
    }

    @Override
    public boolean isRunning() {
        return listener.isRunning();
    }

    /**
     * @return CSLibCirclePercentView
     * 获得播放圆形进度条指示view
     */
    @Override
    public CSLibCirclePercentView getPercentView() {
        if (listener == null) {
            return null;
        }
        return listener.getPercentView();
    }

    public void stopWithIcon(ImageView view) {
        view.setImageResource(R.drawable.ic_hw_sound_card_play);
        stopPlayback();
    }

    public void startPlayback(int index) {
        // resume(true) is tried first, and a new item is built only when it returns false, so a
        // paused track continues rather than restarting.
        if (!AudioPlayer.getInstance(context).resume(true)) {
            // The path given to the player is the encrypted form of the card's avatar URL field,
            // not the raw value.
            String encyPath = SecureUtils.encrypt(CardStackOptions.getInstance().getItem(index).getAvatarUrl(), "REPLACE_WITH_KEY");
            AudioItem item = new AudioItem();
            item.setIndex(index);
            item.setPath(encyPath);
            player.enqueue(item);
        }
    }

    public void playOrNotifyLive(ImageView view, boolean showTip, int index) {
        // 是否有直播
        if (ServiceUtils.isServiceRunning(MageApplication.instance, LIVE_SERVICE)) {
            if (showTip) {
                ToastUtils.showToastIfNotEmpty(MageApplication.instance, "请先关闭直播间");
            }
            view.setImageResource(R.drawable.ic_hw_sound_card_play);
        } else {
            view.setImageResource(R.drawable.ic_hw_sound_card_pause);
            startPlayback(index);
        }
    }

    public void togglePlayback(ImageView playBtn, int index) {
        // 是否在播放(未暂停)?
        if (AudioPlayer.getInstance(context).isPlaying()) {
            stopWithIcon(playBtn);
        } else {
            playOrNotifyLive(playBtn, true, index);
        }
    }

    public void onPlayClicked(int index, ImageView playBtn, boolean showTip) {
        // Unlike playOrNotifyLive, this also refuses when the host reports it is not running, and
        // it always enqueues a new item instead of trying to resume first.
        if (ServiceUtils.isServiceRunning(MageApplication.instance, LIVE_SERVICE)
                || !listener.isRunning()) {
            if (showTip) {
                ToastUtils.showToastIfNotEmpty(MageApplication.instance, "请先关闭直播间");
            }
            playBtn.setImageResource(R.drawable.ic_hw_sound_card_play);
        } else {
            String encyPath = SecureUtils.encrypt(CardStackOptions.getInstance().getItem(index).getAvatarUrl(), "REPLACE_WITH_KEY");
            // 新建任务
            AudioItem item = new AudioItem();
            item.setIndex(index);
            item.setPath(encyPath);
            player.enqueue(item);
            playBtn.setImageResource(R.drawable.ic_hw_sound_card_pause);
        }
    }

    /**
     * Destroys the shared player at most once, because context is cleared afterwards and a second
     * call finds it null.
     */
    public void release() {
        if (context != null) {
            AudioPlayer.getInstance(context).destroy();
        }
        context = null;
    }

}
