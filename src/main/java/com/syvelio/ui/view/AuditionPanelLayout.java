/*
 * Drives a panel for listening to a recorded voice clip before sending or discarding it. After
 * inflation the views are bound and their clicks are routed to onClick. setPanelSetting pulls
 * colours and icons from the chat template's voice config, and setTargetFile stores the clip and
 * shows its length. The play button toggles playback, and the player listener updates the progress
 * ring, icon and time text as the clip plays. Cancel stops playback, deletes the file and notifies
 * panelListener with onInputStart; send stops playback, hands the clip to the chat template and
 * notifies onInputStop.
 */
package com.syvelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.TimeUtils;

import syvelio.framework.view.MusicProgressButton;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;

import app.audio.AudioPlayer;
import app.audio.listener.impl.PlayerListenerImpl;
import app.audio.model.AudioFile;
import app.audio2.DrawableTinter;
import app.log.MageLog;
import chat.input.config.VoiceConfig;
import chat.input.listener.InputLifecycleListener;

import java.io.File;

public class AuditionPanelLayout extends RelativeLayout implements View.OnClickListener {

    /**************
     * UI 变量
     **************/

    public TextView lengthText;                                                    // 播放时长

    public MusicProgressButton progressButton;                                     // 带进度播放按钮

    public ImageView statusIcon;                                                   // 播放状态提示图标

    public TextView cancelButton;                                                  // 取消发送按钮

    public TextView sendButton;                                                    // 发送按钮

    /*******************
     * 业务逻辑变量
     *****************/

    public ChatKitTemplate002 chatTemplate;                                        // 聊天界面模板类的实例

    /**
     * Taken from chatTemplate in setPanelSetting and null until then. resetProgress and the
     * playback listener read it without a null check.
     */
    public VoiceConfig settings;                                                   // 设置信息

    /**
     * Receives onInputStart after a cancel and onInputStop after a send. It may be null, in which
     * case those notices are skipped.
     */
    public InputLifecycleListener panelListener;

    /**
     * Set by setTargetFile and cleared by cancelRecording. While it is null, the play, cancel and
     * send clicks do nothing.
     */
    public AudioFile targetFile;                                                   // 准备播放的语音

    /********************
     * 常用方法
     ********************/

    public AuditionPanelLayout(@NonNull Context context) {
        super(context);
    }

    public AuditionPanelLayout(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    public AuditionPanelLayout(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*******************
     * 初始化相关代码
     ******************/

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 初始化视图
        lengthText = (TextView)findViewById(R.id.tv_length);
        progressButton = (MusicProgressButton)findViewById(R.id.music_progress);
        progressButton.setProgressAnimationState(false);
        statusIcon = (ImageView)findViewById(R.id.record_status);
        cancelButton = (TextView)findViewById(R.id.tv_cancle);
        sendButton = (TextView)findViewById(R.id.tv_send);

        // 注册按钮点击事件
        progressButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /*******************
     * 接口方法
     ******************/

    // 注册面板点击事件
    public void setPanelButtonClickListener(InputLifecycleListener panelButtonClickListener) {
        panelListener = panelButtonClickListener;
    }

    // 注册面板参数
    public void setPanelSetting(ChatKitTemplate002 chatKitTemplate) {
        chatTemplate = chatKitTemplate;
        // The voice config returned through ensureSettings is kept for later icon and colour use.
        // applyTheme styles the views at once, so this must be called after inflation has bound
        // them.
        settings = chatTemplate.ensureSettings().getVoiceConfig();
        applyTheme();
    }

    // 设置目标声音文件
    public void setTargetFile(AudioFile targetFile) {
        this.targetFile = targetFile;

        // targetFile must be non-null here, since its duration is read at once. The text shows the
        // full length until playback overwrites it with the elapsed time.
        lengthText.setText(TimeUtils.formatMinutesSeconds(targetFile.getDurationMilliseconds()));
    }

    /*******************
     * 业务逻辑代码
     ******************/

    /**
     * 应用上样式
     */
    private void applyTheme() {
        // Without a voice config the views keep the colours set in the layout.
        if (settings == null) {
            return;
        }

        // The wave colour drives the progress ring, status icon tint and both button texts; the
        // time colour is used only for the button border.
        progressButton.setBorderProgressColor(settings.getWaveColor());
        progressButton.setBorderColor(settings.getTimeColor());

        statusIcon.setImageDrawable(DrawableTinter.tintWithColor(getContext(),
                settings.getPlayIcon(),
                settings.getWaveColor()));

        cancelButton.setTextColor(settings.getWaveColor());
        sendButton.setTextColor(settings.getWaveColor());
    }

    /**
     * 重置进度条
     */
    private void resetProgress() {
        // Returns the ring to zero and the icon to the play icon from settings, which must already
        // be set.
        progressButton.setValue(0);
        statusIcon.setImageDrawable(DrawableTinter.tintWithColor(getContext(),
                settings.getPlayIcon(), settings.getWaveColor()));
    }

    @Override
    public void onClick(View v) {

        // 点击面板上的播放键
        if (v.getId() == R.id.music_progress) {

            // 根据当前是否在播放，执行 播放 或者 停止
            if (targetFile != null) {
                // Toggles on the player's own isPlaying state rather than on any flag kept in this
                // panel.
                if (!AudioPlayer.getInstance(getContext()).isPlaying()) {

                    // 执行播放，开启进度条动画
                    startPlayback();

                } else {

                    // 取消播放
                    AudioPlayer.getInstance(getContext()).stop();

                    // 重置自身
                    resetProgress();
                }
            }

            // 点击了声音取消按钮
        } else if (v.getId() == R.id.tv_cancle) {
            // Once cancelRecording has cleared targetFile, later cancel and send clicks return
            // here.
            if (targetFile == null) {
                return;
            }

            // 取消录音并删除文件
            cancelRecording();

            if (panelListener != null) {
                // A cancel reports onInputStart to the listener, while a send below reports
                // onInputStop.
                panelListener.onInputStart();
            }

            // 点击了声音发送按钮
        } else if (v.getId() == R.id.tv_send) {
            if (targetFile == null) {
                return;
            }

            // Playback is stopped and the ring reset before sending. targetFile is not cleared
            // after a send.
            stopPlayback();

            if (chatTemplate != null) {
                // The clip goes to the chat template with the current wall-clock time in
                // milliseconds as the second argument. Nothing is sent when no template was
                // registered.
                chatTemplate.sendMessage(targetFile, System.currentTimeMillis());
            }

            if (panelListener != null) {
                panelListener.onInputStop();
            }
        }
    }

    /**
     * 执行播放
     */
    private void startPlayback() {

        if (targetFile == null) {
            return;
        }

        // 开始播放
        AudioPlayer.getInstance(getContext())

                // 设置播放监听器
                .setListener(new PlayerListenerImpl() {

                    @Override
                    public void onProgress(int currentMilliseconds) {
                        super.onProgress(currentMilliseconds);

                        // 计算总时长
                        float totalDuration = AuditionPanelLayout.getTargetFile(AuditionPanelLayout.this).getDurationMilliseconds();

                        // 计算播放进度百分比
                        float progressValue = 0f;
                        // Progress is a percentage of the clip's duration, read from targetFile on
                        // each tick. For example, 3000 ms into a 12000 ms clip gives 25, while a
                        // tick at 12500 ms gives about 104.2, which the next line caps at 100.
                        progressValue = currentMilliseconds * 100f / totalDuration;
                        progressValue = progressValue > 100f ? 100f : progressValue;

                        MageLog.infoWithTag("LLL","总时间: " + totalDuration + " , 当前: " + currentMilliseconds + " , 进度:" + progressValue);

                        // 设置进度条
                        AuditionPanelLayout.getProgressButton(AuditionPanelLayout.this).setValue(progressValue);
                        // 设置播放时长
                        AuditionPanelLayout.getLengthText(AuditionPanelLayout.this).setText(TimeUtils.formatMinutesSeconds(currentMilliseconds));
                    }

                    @Override
                    public void onStartPlay() {
                        // On start, the status icon switches to the stop icon tinted with the wave
                        // colour; resetProgress later puts the play icon back.
                        super.onStartPlay();
                        // 设置为播放状态
                        AuditionPanelLayout.getStatusIcon(AuditionPanelLayout.this).setImageDrawable(DrawableTinter.tintWithColor(getContext(),
                                AuditionPanelLayout.getSettings(AuditionPanelLayout.this).getStopIcon(),
                                AuditionPanelLayout.getSettings(AuditionPanelLayout.this).getWaveColor()));
                    }

                    @Override
                    public void onPlayCompleted() {
                        super.onPlayCompleted();
                        // 进度条设为满
                        AuditionPanelLayout.getProgressButton(AuditionPanelLayout.this).setValue(100);

                        // 在0.05秒之后，重置UI状态
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The ring stays full for 50 ms before resetPanel zeroes it and
                                // restores the play icon. The runnable is posted to this view's
                                // message queue.
                                resetPanel(AuditionPanelLayout.this);
                            }
                        }, 50);


                        //恢复声音时间显示
                        if (AuditionPanelLayout.getTargetFile(AuditionPanelLayout.this) != null) {
                            // Replaces the elapsed time written by onProgress with the clip's full
                            // length again.
                            AuditionPanelLayout.getLengthText(AuditionPanelLayout.this).setText(TimeUtils.formatMinutesSeconds(AuditionPanelLayout.getTargetFile(AuditionPanelLayout.this).getDurationMilliseconds()));
                        }
                    }

                    @Override
                    public void onStopPlay() {
                        super.onStopPlay();
                        // A stop resets the panel at once, unlike a completion, which shows a full
                        // ring first.
                        resetPanel(AuditionPanelLayout.this);
                        //恢复声音时间显示
                        if (AuditionPanelLayout.getTargetFile(AuditionPanelLayout.this) != null) {
                            AuditionPanelLayout.getLengthText(AuditionPanelLayout.this).setText(TimeUtils.formatMinutesSeconds(AuditionPanelLayout.getTargetFile(AuditionPanelLayout.this).getDurationMilliseconds()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Errors are only logged; the icon and ring are not reset here.
                        MageLog.info("播放出错: " + e.getMessage());
                    }
                })

                // 开启播放
                .play(targetFile.getPath(),true);
    }

    /**
     * 重置面板
     *
     * @param panel
     */
    public static void resetPanel(AuditionPanelLayout panel) {
        // Static entry point used by the listener callbacks; it only delegates to resetProgress.
        panel.resetProgress();
    }

    /**
     * 取消声音文件的发送
     */
    public void cancelRecording() {
        if (targetFile == null) {
            return;
        }

        // 停止播放
        stopPlayback();

        // 删除本地文件
        File targetFile = new File(this.targetFile.getPath());
        // The local File shadows the field of the same name, and the delete runs only while the
        // file is still on disk.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        // 将targetFile归零
        this.targetFile = null;
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // 停止播放
        if (AudioPlayer.getInstance(getContext()).isPlaying()) {
            // stop is called only while the player reports that it is playing, but the progress is
            // reset in every case.
            AudioPlayer.getInstance(getContext()).stop();
        }

        resetProgress();

    }

    /*****************************
     * 以下仅为getter的方法
     ****************************/

    public static MusicProgressButton getProgressButton(AuditionPanelLayout panel) {
        // These static accessors let the anonymous player listener reach the panel's fields. Each
        // reads the field at call time, so a targetFile cleared by cancelRecording is seen as
        // null.
        return panel.progressButton;
    }

    public static TextView getLengthText(AuditionPanelLayout panel) {
        return panel.lengthText;
    }

    public static VoiceConfig getSettings(AuditionPanelLayout panel) {
        return panel.settings;
    }

    public static ImageView getStatusIcon(AuditionPanelLayout panel) {
        return panel.statusIcon;
    }

    public static AudioFile getTargetFile(AuditionPanelLayout panel) {
        return panel.targetFile;
    }

}
