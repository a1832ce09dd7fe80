/*
 * Shows a tappable voice icon that plays a clip once and animates the icon while the audio plays.
 * A tap either stops playback or looks up a stored path in VoiceStore. On a miss, the bean goes to
 * VoiceDownloadPresenter, which is built with this view as its VoiceDataView; onVoiceLoaded then
 * plays the downloaded file and records it. Playback goes through the shared AudioPlayer instance,
 * and its listener starts and resets the frame animation, so the animation's running state serves
 * as the playing flag.
 */
package com.cyvaza.havefun.usercenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.family.presenter.VoiceDownloadPresenter;
import app.live.util.ToastUtil;
import app.photo.FileUtils;
import app.util2.UidHelper;
import app.voice.view.VoiceDataView;
import userstore.VoiceStore;

import com.cyvaza.havefun.framework.bean.VoiceBean;
import com.cyvaza.havefun.usercenter.R;

public class LibUserVoiceView extends FrameLayout implements VoiceDataView {

    public static final String TAG = LibUserVoiceView.class.getSimpleName();

    public static final String VOICE_PATH_KEY = "LibUserVoiceView_voice_path";

    public VoiceBean voiceBean;
    public Context context;
    public ImageView voiceImage;
    public AnimationDrawable animationDrawable;

    public VoiceDownloadPresenter voicePlayer;

    public LibUserVoiceView(@NonNull Context context) {
        this(context, null);
    }

    public LibUserVoiceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LibUserVoiceView(@NonNull Context context,
                            @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.lib_user_voice_layout, this, true);
        voiceImage = view.findViewById(R.id.iv_voice_hw_framework);

        // The layout's icon must have an AnimationDrawable background, or this cast throws.
        animationDrawable = (AnimationDrawable) voiceImage.getBackground();

        voicePlayer = new VoiceDownloadPresenter(this);
        voiceImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果正在播放则停止
                if (animationDrawable.isRunning()) {
                    // A running animation means audio is playing, so a tap while it runs stops
                    // playback instead of replaying.
                    stopPlayback();
                } else {
                    if (voiceBean != null) {
                        String localVoicePath = findLocalVoicePath(voiceBean);
                        // An empty path means the clip must be fetched; that happens with a
                        // missing uid, no stored record, or a changed URL.
                        if (TextUtils.isEmpty(localVoicePath)) {
                            voicePlayer.downloadVoice(context, voiceBean);
                        } else {
                            Log.i(TAG, "有数据直接播放");
                            playVoice(localVoicePath);
                        }
                    } else {
                        ToastUtil.showToast(context, "播放地址无效");
                    }
                }
            }
        });
    }

    /**
     * Resets the icon to its first frame, then stops and releases the shared player, so audio ends
     * when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        Log.i(TAG, "voiceview  onDetachedFromWindow");
        super.onDetachedFromWindow();
        resetDrawable();
        stopPlayback();
        AudioPlayer.getInstance(context).release();
    }

    //设置播放背景
    public void setBackgroundVoice(int res) {
        voiceImage.setBackgroundResource(res);
        // The background is read again so that start and reset act on the new animation rather
        // than the replaced one.
        animationDrawable = (AnimationDrawable) voiceImage.getBackground();
    }

    //设置音频地址
    public void setVoiceBean(VoiceBean voiceBean) {
        this.voiceBean = voiceBean;
    }

    /**
     * Returns the cached path only when the stored record's URL hash matches a hash of the current
     * trimmed URL. On a mismatch it deletes the old file and returns empty, so the caller
     * downloads again. The bean's URL must be non-null, since it is trimmed.
     */
    public String findLocalVoicePath(VoiceBean voiceBean) {
        if (!TextUtils.isEmpty(voiceBean.getUid())) {
            VoiceStore voiceStore = VoiceStore.getInstance(context);
            VoiceBean voiceBeanLocal = voiceStore.getVoice(voiceBean.getUid());
            if (voiceBeanLocal == null) {
                return "";
            } else {
                if (TextUtils.equals(voiceBeanLocal.getVoiceUrlMd5(), new UidHelper().generateUid(voiceBean.getVoiceUrl().trim()))) {
                    return voiceBeanLocal.getVoicePath();
                } else {
                    Log.i(TAG, "数据源变化删除之前的文件");
                    FileUtils.deleteFile(voiceBeanLocal.getVoicePath());
                    return "";
                }
            }
        } else {
            return "";
        }
    }

    @Override
    public void onVoiceError(String msg1) {
        ToastUtil.showToast(context, "资源获取失败，请稍候再试！");
    }

    @Override
    public void onVoiceLoaded(VoiceBean data, String localPath) {
        Log.i(TAG, "下载成功，更新数据库");
        // Plays first, then stores the URL hash and the path so that findLocalVoicePath can serve
        // the next tap from disk.
        playVoice(localPath);
        data.setVoiceUrlMd5(new UidHelper().generateUid(data.getVoiceUrl().trim()));
        data.setVoicePath(localPath);
        VoiceStore voiceStore = VoiceStore.getInstance(context);
        voiceStore.saveVoice(data);
    }

    private void playVoice(String realPath) {
        if (TextUtils.isEmpty(realPath)) {
            return;
        }
        // Each call replaces the player's listener. setLooping(false) plays the clip once, and
        // completion or stop returns the icon to its first frame.
        AudioPlayer.getInstance(context).setListener(new PlayerListenerImpl() {
            @Override
            public void onPrepared() {
                Log.i(TAG, "onPrepared");
            }

            @Override
            public void onException(Exception e) {

            }

            @Override
            public void onStartPlay() {
                Log.i(TAG, "onStartPlay");
                startDrawable();
            }

            @Override
            public void onPlayCompleted() {
                Log.i(TAG, "onPlayCompleted");
                resetDrawable();
            }

            @Override
            public void onStopPlay() {
                Log.i(TAG, "onStopPlay");
                resetDrawable();
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onProgress(int ms) {
                super.onProgress(ms);
            }
        }).setLooping(false).play(realPath, true);
    }

    public void stopPlayback() {
        AudioPlayer.getInstance(context).stop();
    }


    private void startDrawable() {
        animationDrawable.start();
    }

    private void resetDrawable() {
        // Selecting frame 0 before stopping leaves the icon on its rest frame rather than wherever
        // the animation halted.
        animationDrawable.selectDrawable(0);
        animationDrawable.stop();
    }
}
