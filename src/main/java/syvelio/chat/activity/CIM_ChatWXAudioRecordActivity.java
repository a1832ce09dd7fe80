/*
 * Voice-recording layer of the chat screen. onCreate sets the content view and calls initViews and
 * the record button setup in a fixed order. The button's callbacks then drive the record dialog:
 * show on press, switch between recording and cancel states as the finger moves, show the volume
 * and countdown, and close on cancel, on a short recording or after a send. Settings come from a
 * SettingsHolder that is created lazily.
 */
package syvelio.chat.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.chat.settings.SettingsHolder;
import app.chat.voice.VoiceDialogManager;
import app.chat.view.VoiceRecordView;
import app.audio.model.AudioFile;

import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.widget.CIM_AudioRecordBtn;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 【Activity】语音录制处理器
 */
public abstract class CIM_ChatWXAudioRecordActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatTemplate<FieldType, ConType> implements VoiceRecordView
{

    /**
     * Created on first use by getChatSettings.
     */
    public SettingsHolder settings;

    public abstract void setSettings(SettingsHolder settings);

    public VoiceDialogManager audioRecorder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // getChatSettings creates the holder if needed; the layout must be set before initViews
        // looks up views, and initAudioRecordBtn needs the button those views contain.
        super.onCreate(savedInstanceState);
        setSettings(getChatSettings());
        setContentView(R.layout.chatsdk_activity_template_wx);
        initViews();
        initAudioRecordBtn();
    }

    /**
     * 初始化聊天语音录制装置
     */
    public void initAudioRecorder()
    {
        // Callbacks that use audioRecorder need this to have run, which happens at the end of
        // initAudioRecordBtn.
        audioRecorder = new VoiceDialogManager(this);
    }

    public CIM_AudioRecordBtn audioRecordBtn;

    @Override
    public SettingsHolder getChatSettings()
    {

        // Lazy creation lets base code call getChatSettings before setSettings runs.
        if (settings == null)
            settings = new SettingsHolder(this);

        return settings;

    }

    public CIM_AudioRecordBtn getAudioRecordBtn()
    {
        return audioRecordBtn;
    }

    /**
     * 初始化录音按钮
     */
    public void initAudioRecordBtn()
    {
        // 初始化视图
        audioRecordBtn = findViewById(R.id.send_voice_btn);
        // Button text, bit rate, minimum length and remaining-time warning all come from the
        // duration settings.
        audioRecordBtn.setVoiceListener(this);
        audioRecordBtn.getTextView().setText(getChatSettings().getDurationBuilder().getIdleText());
        audioRecordBtn.setBitRate(getChatSettings().getDurationBuilder().getBitRate())
                .setMinDuring(getChatSettings().getDurationBuilder().getMinDuring())
                .setRemainedTime(getChatSettings().getDurationBuilder().getRemainedTime());
        initAudioRecorder();
    }

    // --------------------------◇ 发出录制语音消息
    @Override
    public void onAudioRecorded(AudioFile audioFile)
    {
        // 取消录音窗，发出消息
        cancel();
        // The dialog is closed first, then the file is sent with the current time.
        onVoiceRecorded(audioFile, System.currentTimeMillis());
    }

    // --------------------------◇ 检查设备的音量变化
    public int calculateVolume(int radix, int amplitude)
    {
        // 取正整数
        int volume;
        try
        {
            // Maps a 16-bit amplitude to a level: with radix 7, amplitude 16384 gives
            // 7*16384/32768 = 3, returned as 4; 32767 gives 6, returned as 7; 0 returns 1.
            volume = radix * amplitude / 32768;
        }
        catch (Exception e)
        {
            return 1;
        }
        return volume + 1;
    }

    @Override
    public void setVolumeLevel(int amplitude)
    {
        // Radix 7 gives levels 1 to 7 for amplitudes 0 to 32767.
        audioRecorder.setVoiceLevel(calculateVolume(7, amplitude));
    }

    @Override
    public void setRecordTime(int time)
    {
        audioRecorder.showCountdown(time);
        // Each countdown tick also sets the hint to a fixed string.
        audioRecorder.getHintText().setText("上划取消 或者\n松开手指取消发送");
    }

    @Override
    public void onRecordTooShort()
    {
        audioRecorder.showTooShort();
        // The too-short notice stays for 1.3 s, then cancel runs on the main thread to close it.
        Observable.just("delay").subscribeOn(Schedulers.io()).delay(1300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>()
        {
            @Override
            public void call(String s)
            {
                cancel();
            }
        });
    }

    @Override
    public void showDuration(long during)
    {
    }

    @Override
    public void cancel()
    {
        // 重置文字
        audioRecordBtn.getTextView().setText("按住说话");
        // 关闭录音窗
        audioRecorder.dismiss();
        // 恢复为正常颜色
        getAudioRecordBtn().setBackgroundColor(ContextCompat.getColor(this, R.color.chatsdk_holo_orange_light));
    }

    /**
     * 进入屏幕下方的取消区域
     */
    @Override
    public void onCancelZoneEntered()
    {
        // The cancel state shows only if the button is not already canceled; the label is set
        // either way.
        if (!audioRecordBtn.isCanceled())
            audioRecorder.showCancel();
        audioRecordBtn.getTextView().setText(getChatSettings().getDurationBuilder().getCancelText());
    }

    /**
     * 在录制区域按下，
     */
    @Override
    public void onRecordingEntered()
    {
        // Pressing opens the dialog and shows the recording label.
        audioRecorder.show();
        audioRecordBtn.getTextView().setText(getChatSettings().getDurationBuilder().getRecordingText());
    }

    /**
     * 离开取消区域，回到录制区域
     */
    @Override
    public void onCancelZoneExited()
    {
        // Moving back out of the cancel zone restores the recording state unless the button is
        // already canceled.
        if (!audioRecordBtn.isCanceled())
            audioRecorder.showRecording();
        audioRecordBtn.getTextView().setText(getChatSettings().getDurationBuilder().getRecordingText());
    }

}
