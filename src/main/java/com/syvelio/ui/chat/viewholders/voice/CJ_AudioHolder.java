/*
 * Displays a voice message and plays or downloads its audio when tapped. findViews binds the views
 * and registers this holder for clicks; loadData fills them through subclass setters and sets the
 * animation; a tap goes through onMessageClicked, which toggles playback, blocks while
 * downloading, hands the local path to the downloader, or calls playAudio. The static fields
 * downloading and playingObj are shared by every holder instance, so one playing message is
 * tracked across the whole list, and the player listener keeps playingObj in step with the shared
 * AudioPlayer.
 */
package com.syvelio.ui.chat.viewholders.voice;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;

import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.log.MageLog;
import app.util.CommonUtils;

import chat.message.view.VoiceMessageView;
import chat.voice.VoiceDownloader;
import chat.voice.impl.VoiceDownloaderImpl;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.CJ_ChatKit;

public abstract class CJ_AudioHolder<T> extends MageViewHolderForActivity<CJ_ChatKit, T> implements VoiceMessageView, View.OnLongClickListener {

    // 头像
    public CircleImageView avatar;

    // 音频展示区域
    public FrameLayout audioArea;
    // 音频实际播放图标
    public ImageView audioPlayIcon;
    // 当前播放语音的消息的时间
    public TextView tvTime;
    // 当前播放的语音消息的时长
    public TextView audioLen;
    // 进度条
    public ProgressBar audioProgressBar;
    // 失败按钮
    public ImageView audioFaileIcon;

    // 是否正在下载
    public static boolean downloading = false;
    // 正在播放语音的对象
    public static Object playingObj = null;

    // 音频下载器的接口
    public VoiceDownloader audioDownloadPrecenter = new VoiceDownloaderImpl(this);

    // 构造方法
    public CJ_AudioHolder(@NonNull Activity context, @NonNull View itemView) {
        // The downloader field is already built by the time this runs, with this holder passed in
        // as its view.
        super(context, itemView);
    }


    /**
     * 给 Drawable 着色
     */
    public Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
        // DrawableCompat allows tinting across API levels; the tint is set on the returned
        // drawable, so callers use that one.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, ColorStateList.valueOf(color));
        return wrappedDrawable;
    }


    // 播放语音
    private void playAudio() {

        // 先停止正在播放的语音
        if (playingObj != null) {
            // Before new audio starts, the previous message object is passed to the activity's
            // receiveMessage, then the player is stopped and playingObj cleared.
            getActivity().receiveMessage(playingObj);
            // 重置
            stopPlayAudio();
        }

        // 然后再播放新的
        AudioPlayer
                .getInstance(getActivity())
                .setListener(new PlayerListenerImpl() {
                    // onStartPlay records this holder's data as the playing object; the exception,
                    // completion and stop callbacks each reset outgoing state, the animation and
                    // playingObj.
                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        setOutgoing(false);
                        stopPlayingAnimation();
                        playingObj = null;
                    }

                    @Override
                    public void onStartPlay() {
                        super.onStartPlay();
                        setOutgoing(true);
                        playingObj = getData();
                        startPlayingAnimation();
                    }

                    @Override
                    public void onPlayCompleted() {
                        super.onPlayCompleted();
                        setOutgoing(false);
                        stopPlayingAnimation();
                        playingObj = null;
                    }

                    @Override
                    public void onStopPlay() {
                        super.onStopPlay();
                        setOutgoing(false);
                        stopPlayingAnimation();
                        playingObj = null;
                    }
                })
                .play(CommonUtils.isBlank(getRemoteUrl()) ? getLocalPath() : getRemoteUrl());
    }

    // 停止播放语音
    private void stopPlayAudio() {

        // Stops the player obtained from getInstance, the same one playAudio uses for every
        // message.
        AudioPlayer.getInstance(getActivity()).stop();
        stopPlayingAnimation();
        playingObj = null;
    }

    @Override
    public void doWork() {
        // Plays directly, without the download and toggle checks that onMessageClicked makes.
        playAudio();
    }

    @Override
    public void findViews() {
        tvTime = (TextView) findViewById(R.id.holder_msg_time);
        audioLen = (TextView) findViewById(R.id.holder_audio_len);
        avatar = (CircleImageView) findViewById(R.id.holder_avatar);
        audioArea = (FrameLayout) findViewById(R.id.holder_audio_area);
        audioFaileIcon = (ImageView) findViewById(R.id.holder_failed_icon);
        audioProgressBar = (ProgressBar) findViewById(R.id.holder_progress);
        audioPlayIcon = (ImageView) findViewById(R.id.holder_audio_play_icon);

        // The audio area takes both click and long click; the failed icon takes only clicks, which
        // onClick routes to onFailedIconClick.
        audioArea.setOnClickListener(this);
        audioArea.setOnLongClickListener(this);
        audioFaileIcon.setOnClickListener(this);
    }

    public ImageView getAudioPlayIcon() {
        return audioPlayIcon;
    }

    @Override
    public Context getHolderContext() {
        return getActivity();
    }

    @Override
    public void hideFailedIcon() {
        this.audioFaileIcon.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressBar() {
        this.audioProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {

        setAvatarView(avatar);
        setTimeView(tvTime);
        setDurationView(audioLen);

        setProgressBar(audioProgressBar);
        setPlayMarkView(audioFaileIcon);

        // The animation is set on every load, in both branches, so the icon follows isPlaying()
        // rather than whatever the view showed earlier.
        if (isPlaying()) {
            startPlayingAnimation();
        } else {
            stopPlayingAnimation();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.holder_audio_area) {
            onMessageClicked();
        }

        if (v.getId() == R.id.holder_failed_icon) {
            onFailedIconClick();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.holder_audio_area) {
            onMessageLongClicked();
            // Returning true marks the long click as consumed, so Android does not also deliver a
            // click for the same press.
            return true;
        }

        return false;
    }

    @Override
    public void onMessageClicked() {

        // 1、在点击语音的时候，先清除小红点（如果有的话）
        setPlayMarkGone();

        // 2、如果正在下载，那么取消操作
        if (downloading) {
            // Returns while downloading is true, so another tap cannot start a second download or
            // playback.
            getActivity().showToast("正在加载语音", Toast.LENGTH_SHORT);
            return;
        }

        // 3、如果当前语音正在播放，则停止
        if (isPlaying()) {
            MageLog.errorWithTag("sound", "停止播放");
            stopPlayAudio();
            return;
        }

        // 4、重置正在播放的语音对象
        if (playingObj != null) {
            // Any other message still marked as playing is stopped here, so playAudio then finds
            // playingObj null and skips its receiveMessage step.
            stopPlayAudio();
        }

        // 5、getRemoteUrl() 为空时，下载 getLocalPath() 指向的语音
        if (TextUtils.isEmpty(getRemoteUrl())) {
            // With no remote URL and an empty local path nothing happens; otherwise the local
            // path, cache dir and listener from the subclass go to downloadVoice.
            if (!TextUtils.isEmpty(getLocalPath())) {
                downloading = true;
                audioDownloadPrecenter.downloadVoice(getLocalPath(),
                        getVoiceCacheDir(),
                        getDownloadListener());
                downloading = false;
            }
        }

        // 6、否则直接播放
        else {
            playAudio();
        }
    }

    @Override
    public void showFailedIcon() {
        // The failed icon and the progress bar are kept exclusive: showing one hides the other
        // first.
        hideProgressBar();
        this.audioFaileIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressBar() {
        hideFailedIcon();
        this.audioProgressBar.setVisibility(View.VISIBLE);
    }
}
