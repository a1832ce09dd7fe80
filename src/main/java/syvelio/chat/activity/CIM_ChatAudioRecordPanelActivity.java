/*
 * Adds a press-and-slide voice recording panel to the chat activity. initViews finds the panel in
 * the layout, styles its three buttons and ripple, and registers two listeners: recordListener for
 * recorder events such as level, tick, completion and errors, and the activity itself for button
 * status codes. onStatusChanged turns each code into panel feedback (title text, level chains,
 * button tint) and stores it in recordState, which the tick handler reads to decide whether to
 * overwrite the title with the remaining seconds. Subclasses send the finished file through
 * onVoiceRecorded and may override the empty start, cancel and max-duration hooks.
 */
package syvelio.chat.activity;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;

import app.audio.listener.impl.RecordListenerImpl;
import app.audio.model.AudioFile;
import app.log.MageLog;
import shared.app.effect.audio.listener.RecordEventListener;

import syvelio.app.effect.ripple.ShapeRipple;
import syvelio.chat.R;
import syvelio.chat.bean.conversation.CIM_Conversation;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.panel.audio.CIM_NewAudioRecordPanel;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 这是一个处理语音消息发送的界面Activity
 */
public abstract class CIM_ChatAudioRecordPanelActivity<FieldType extends EntityBaseMessage, ConType extends CIM_Conversation>
        extends CIM_ChatAudioPlayActivity<FieldType, ConType>
        implements RecordEventListener
{
    // ---------------------------------- 记录当前语音记录器状态 --------------------------------
    public int recordState;
    /**
     * Remaining recording time in whole seconds, refreshed on every tick.
     */
    public long recordDuration = 0L;

    // ------------------------------------ 录音面板 -----------------------------------
    public CIM_NewAudioRecordPanel audioRecordPanel;
    /**
     * Taken from the panel in initRecordPanel; they stay null if the layout has no panel.
     */
    public CircleImageView btnLeft;
    public CircleImageView btnRight;
    public CircleImageView btnRecord;

    // ------------------------------------- 默认的录音事件监听 -------------------------------
    public RecordListenerImpl recordListener = new RecordListenerImpl()
    {
        /**
         * 采集音频分贝数后的回调
         * @param original 原始分贝数字
         * @param decibel 经过转换的分贝数字
         */
        @Override
        public void onRecordProgress(int original, int decibel)
        {
            super.onRecordProgress(original, decibel);

            // The raw level is divided by 200 for the chain display, so an original reading of
            // 3000 lights level 15; the converted decibel value is only logged.
            writeLog("分贝: original=" + original + " , decibel=" + decibel);

            // 根据分贝更新录音面板中的声音元素色块
            audioRecordPanel.setChainLevel(original / 200);
        }

        @Override
        public void onStartRecord()
        {
            super.onStartRecord();
            writeLog("开始录音!");
            // Starting a recording stops any voice message that is playing and clears the stored
            // playing entry.
            CIM_ChatAudioRecordPanelActivity.this.runNextTask();
        }

        @Override
        public void onLessThanMinDuring()
        {
            super.onLessThanMinDuring();
            writeLog("未达到最短录音时长要求!");
        }

        @Override
        public void onRequestAudioFocusFail()
        {
            super.onRequestAudioFocusFail();
            writeLog("音频焦点获取失败!");
        }

        @Override
        public void onMaxDuring()
        {
            super.onMaxDuring();
            writeLog("达到最大录音时长!");
            // Hands off to the overridable hook, which does nothing by default.
            CIM_ChatAudioRecordPanelActivity.this.onMaxDurationReached();
        }

        @Override
        public void onStopRecord()
        {
            super.onStopRecord();
            // The buttons are reset both when recording stops and when permission is denied,
            // leaving the panel ready for another press.
            audioRecordPanel.resetButtons();
            writeLog("录音行为结束!");
        }

        @Override
        public void onRecordCompleted(AudioFile audioFile)
        {
            super.onRecordCompleted(audioFile);
            writeLog("录音完成!");
            // The timestamp is taken when the recorder reports the finished file, not when
            // recording began.
            CIM_ChatAudioRecordPanelActivity.this.onVoiceRecorded(audioFile, System.currentTimeMillis());
        }

        @Override
        public void onPermissionDenied(String[] deniedPermissions)
        {
            super.onPermissionDenied(deniedPermissions);
            audioRecordPanel.resetButtons();
            writeLog("权限不足或被拒绝!");
        }

        @Override
        public void onException(Exception exception)
        {
            super.onException(exception);
            writeLog("录音异常!" + exception.getMessage());
        }

        @Override
        public void onRecordTick(long elapsed_during)
        {
            // The title is rewritten only in states 1, 11 and 21; states 12 and 22 show the
            // release-to-send or release-to-cancel prompt, which a tick would otherwise overwrite.
            super.onRecordTick(elapsed_during);

            // Max and elapsed time are truncated to seconds separately: with a 60000 ms limit and
            // 12500 ms elapsed this gives 60 - 12 = 48.
            writeLog("录音时间:  " + elapsed_during);

            // 更新剩余的语音录制时间（秒）
            recordDuration = audioRecordPanel.getMaxRecordDuring() / 1000L - elapsed_during / 1000L;

            // 更新面板上录音文字（BTN_RECORD_DOWN、BTN_LEFT_LEAVE、BTN_RIGHT_LEAVE 状态下）
            if (recordState == 1 ||
                    recordState == 11 ||
                    recordState == 21)
                audioRecordPanel.showPanelTitle(recordDuration + "s");
        }
    };


    // -------------------------------- 对外暴露接口 ----------------------------------
    public CIM_NewAudioRecordPanel getRecordPanel()
    {
        return audioRecordPanel;
    }

    public boolean hasRecordPanel()
    {
        // True whenever the field holds a panel, which initRecordPanel sets from the layout.
        if (audioRecordPanel == null)
            return false;
        else
            return true;
    }

    public void removeRecordPanel()
    {
        // Does nothing when either the panel root or the panel is missing; the field keeps its
        // reference after the view is removed.
        if (getPanelRoot() == null || audioRecordPanel == null)
            return;

        getPanelRoot().removeView(audioRecordPanel);
    }

    /**
     * 录音完成，发出语音消息
     */
    public abstract void onVoiceRecorded(AudioFile audioFile, long time);

    /**
     * Empty hook run when the record button is pressed (status 1).
     */
    public void onRecordStart()
    {
    }

    /**
     * Empty hook run after a release on the right button, once the panel has cancelled the
     * recording.
     */
    public void onRecordCancelled()
    {

    }

    /**
     * Empty hook run when the recorder reports its maximum duration.
     */
    public void onMaxDurationReached()
    {
    }


    // ------------------------------------ 打印录音日志 -----------------------------------
    private void writeLog(String content)
    {
        // All recorder and status messages share the tag AudioRecordPanel.
        MageLog.infoWithTag("AudioRecordPanel", content);
    }


    /**
     * 初始化录音面板的点击事件
     */
    private void initRecordPanel()
    {

        audioRecordPanel = (CIM_NewAudioRecordPanel) findViewById(R.id.audio_record_bar);
        // Without the panel in the layout, setup stops here and the button fields stay null.
        if (audioRecordPanel == null)
            return;


        audioRecordPanel.setBtnLeftEnable(true);
        audioRecordPanel.setBtnRightEnable(true);
        // Recorder events go to recordListener, while button status changes and file naming go to
        // this activity through setEventListener below.
        audioRecordPanel.setRecordStatusListener(recordListener);

        btnLeft = audioRecordPanel.getBtnLeft();
        btnRight = audioRecordPanel.getBtnRight();
        btnRecord = audioRecordPanel.getBtnRecord();
        ShapeRipple shapeRipple = audioRecordPanel.getShapeRipple();

        // Eight ripple rings in the chat kit background color.
        shapeRipple.setRippleColor(getResColor(R.color.chat_kit_bg));
        shapeRipple.setRippleCount(8);

        // 左按钮
        btnLeft.setBackgroundResource(R.drawable.cim_shape_round_gray);
        btnLeft.setImageResource(R.drawable.cim_ic_done_white_24dp);

        // 右按钮
        btnRight.setBackgroundResource(R.drawable.cim_shape_round_gray);
        btnRight.setImageResource(R.drawable.cim_ic_delete_white_48dp);

        // 录音按钮
        btnRecord.setBackgroundResource(R.drawable.cim_shape_round_gray);
        btnRecord.setImageResource(R.drawable.cim_ic_mic_none_white_48dp);

        // Registers this activity as the RecordEventListener, which routes status codes to
        // onStatusChanged and asks getAudioSaveDir and getAudioSaveName for the file location.
        audioRecordPanel.setEventListener(this);
    }


    public void stopRecord()
    {
        audioRecordPanel.stopRecord();
    }

    @Override
    public String getAudioSaveDir()
    {
        // The directory is the parent of the path the panel prepares, while the file name comes
        // from a separate panel call.
        return new java.io.File(audioRecordPanel.prepareAudioFile()).getParent();
    }

    @Override
    public String getAudioSaveName()
    {
        return audioRecordPanel.createRecordFileName();
    }

    @Override
    public void onPanelReset()
    {
        // A panel reset returns the stored state to 0, the initial record button state.
        recordState = 0;
    }

    @Override
    public void onStatusChanged(int what)
    {
        // Codes come from the panel: 0 to 5 cover the record button, 10 to 13 the left send
        // button, 20 to 23 the right cancel button, and 30 a release outside any button. Every
        // code, including one no branch matches, is stored in recordState at the end.
        if (what == 0)
        {
            writeLog("状态：BTN_RECORD_NONE 录音按钮初始状态");
        }
        else if (what == 1)
        {
            // On press the title shows the full limit, for example 60s for a 60000 ms maximum,
            // until the first tick replaces it.
            writeLog("状态：BTN_RECORD_DOWN 录音按钮按下");

            // 按下录音按钮，展示倒计时
            audioRecordPanel.showPanelTitle(audioRecordPanel.getMaxRecordDuring() / 1000L + "s");

            // 展示声音元素色块
            audioRecordPanel.showChains();
            // The subclass hook runs after the panel already shows its title and chains.
            onRecordStart();
        }
        else if (what == 5)
        {
            writeLog("状态：BTN_RECORD_CANCEL 录音按钮取消");
        }
        else if (what == 2)
        {
            writeLog("状态：BTN_RECORD_LEAVE 手指离开录音按钮");

            // Leaving the record button tints it with the play color; returning to it restores the
            // mic color.
            tintBackground(btnRecord, audioRecordPanel.getPanelSetting().getPlayColor());
        }
        else if (what == 3)
        {
            writeLog("状态：BTN_RECORD_BACK_TO 手指回到录音按钮");

            tintBackground(btnRecord, audioRecordPanel.getPanelSetting().getMicColor());
        }
        else if (what == 4)
        {
            writeLog("状态：BTN_RECORD_UP 手指在录音按钮抬起");
        }
        else if (what == 10)
        {
            writeLog("状态：BTN_LEFT_NONE 左侧按钮初始状态");
        }
        else if (what == 12)
        {
            writeLog("状态：BTN_LEFT_IN 手指滑到左侧按钮");

            // 左侧录音按钮
            audioRecordPanel.hideChains();
            // Sliding onto the left button hides the level chains, shows a release-to-send prompt
            // and gives the left button the mic color; leaving reverses the chains and tint.
            audioRecordPanel.showPanelTitle("松开发送");

            // 画上蒙版
            tintBackground(btnLeft, audioRecordPanel.getPanelSetting().getMicColor());
        }
        else if (what == 11)
        {
            writeLog("状态：BTN_LEFT_LEAVE 手指离开左侧按钮");

            // 左侧录音按钮
            audioRecordPanel.showChains();

            // 取消蒙版，色块恢复录音时正常颜色
            tintBackground(btnLeft, audioRecordPanel.getPanelSetting().getPlayColor());
        }
        else if (what == 13)
        {
            writeLog("状态：BTN_LEFT_UP 手指在左侧按钮抬起");
        }
        else if (what == 20)
        {
            writeLog("状态：BTN_RIGHT_NONE 右侧按钮初始状态");
        }
        else if (what == 22)
        {
            writeLog("状态：BTN_RIGHT_IN 手指滑到右侧按钮");

            // 展示右侧按钮文字
            audioRecordPanel.showPanelTitle("松开取消发送");

            // Sliding onto the right button mirrors the left case, with a release-to-cancel
            // prompt.
            audioRecordPanel.hideChains();

            tintBackground(btnRight, audioRecordPanel.getPanelSetting().getMicColor());
        }
        else if (what == 21)
        {
            writeLog("状态：BTN_RIGHT_LEAVE 手指离开右侧按钮");

            audioRecordPanel.showChains();

            tintBackground(btnRight, audioRecordPanel.getPanelSetting().getPlayColor());

        }
        else if (what == 23)
        {
            writeLog("状态：BTN_RIGHT_UP 手指在右侧按钮抬起");

            // 取消录音
            audioRecordPanel.cancelRecord();

            // The panel cancels the recording before the subclass hook is told.
            onRecordCancelled();
        }
        else if (what == 30)
        {
            writeLog("状态：UP_OUT_OF_BTN 手指在按钮以外区域抬起");
        }

        // 中转记录
        recordState = what;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        // The panel is looked up only after the base class has run its own initViews.
        initRecordPanel();
    }

    private void tintBackground(View target, @ColorInt int color)
    {
        Drawable leftBgDrawable = target.getBackground();
        // Only a GradientDrawable background is recolored; any other background is left as it is.
        if (leftBgDrawable instanceof GradientDrawable)
            ((GradientDrawable) leftBgDrawable).setColor(color);
    }
}
