/*
 * Builds the press-and-slide voice recording panel on top of the group chat playback screen.
 * initViews finds the panel, styles its left, right and record buttons and its ripple, and
 * registers two listeners: recordStatusListener gets recorder events (volume, ticks, completion,
 * errors), and this activity gets button status codes through onStatusChanged. onStatusChanged
 * stores the last code in recordStatus, which onRecordTick reads to decide whether the countdown
 * may replace the panel title. A completed recording goes to sendAudio. onRecordStarted,
 * onMaxRecordTimeReached and onRightButtonReleased are empty hooks for subclasses.
 */
package com.cyvaza.havefun.message.activity.group;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.ColorInt;

import syvelio.app.effect.ripple.ShapeRipple;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.panel.GroupAudioRecordPanel;

import shared.app.effect.audio.listener.RecordEventListener;
import app.audio.listener.impl.RecordListenerImpl;
import app.audio.model.AudioFile;
import app.log.MageLog;

/**
 * QQ样式录音面板
 */

public abstract class GroupChatAudioRecordActivity extends GroupChatAudioPlayActivity implements RecordEventListener
{
    // 录音面板
    public GroupAudioRecordPanel recordPanel;

    // 左侧按钮
    public CircleImageView btnLeft;

    // 右侧按钮
    public CircleImageView btnRight;

    // 录音按钮
    public CircleImageView btnRecord;

    // 录音按钮所处状态
    public int recordStatus;

    // 剩余录音时长（秒）
    public long recordDuration = 0L;

    // 录音状态回调监听
    public RecordListenerImpl recordStatusListener = new RecordListenerImpl()
    {
        @Override
        public void onRecordProgress(int original, int decibel)
        {
            super.onRecordProgress(original, decibel);
            logRecord("分贝: original=" + original + " , decibel=" + decibel);
            // The raw amplitude becomes a chain level by integer division. For example, original
            // 1000 gives level 5, and any value below 200 gives 0.
            recordPanel.setChainLevel(original / 200);
        }

        @Override
        public void onStartRecord()
        {
            super.onStartRecord();
            logRecord("开始录音!");
            // Each new recording first calls the parent screen's stopAndClearPlayback, so a voice
            // message is not left playing while capture runs.
            stopAndClearPlayback();
        }

        @Override
        public void onLessThanMinDuring()
        {
            super.onLessThanMinDuring();
            logRecord("未达到最短录音时长要求!");
        }

        @Override
        public void onRequestAudioFocusFail()
        {
            super.onRequestAudioFocusFail();
            logRecord("音频焦点获取失败!");
        }

        @Override
        public void onMaxDuring()
        {
            super.onMaxDuring();
            logRecord("达到最大录音时长!");
            // Only forwards to the onMaxRecordTimeReached hook, which is empty here, so reaching
            // the limit changes nothing in this class beyond the log.
            onMaxRecordTimeReached();
        }

        @Override
        public void onStopRecord()
        {
            super.onStopRecord();
            // Puts the panel buttons back in their initial look once the recording ends. A
            // permission denial does the same below.
            recordPanel.resetButtons();
            logRecord("录音行为结束!");
        }

        @Override
        public void onRecordCompleted(AudioFile audioFile)
        {
            super.onRecordCompleted(audioFile);
            logRecord("录音完成!");
            // The send time is taken when recording completes, not when it starts, and is passed
            // as the second argument of sendAudio.
            sendAudio(audioFile, System.currentTimeMillis());
        }

        @Override
        public void onPermissionDenied(String[] permissionBeDenied)
        {
            super.onPermissionDenied(permissionBeDenied);
            recordPanel.resetButtons();
            logRecord("权限不足或被拒绝!");
        }

        @Override
        public void onException(Exception e)
        {
            super.onException(e);
            logRecord("录音异常!" + e.getMessage());
        }

        @Override
        public void onRecordTick(long during)
        {
            super.onRecordTick(during);
            logRecord("录音时间:  " + during);
            // Remaining time is the maximum minus the elapsed time, each divided by 1000; the
            // elapsed part is truncated to whole seconds. For example, a maximum of 60000 and
            // during of 12500 give 60 - 12 = 48, which may be shown as "48s".
            recordDuration = recordPanel.getMaxRecordDuring() / 1000 - during / 1000;
            // 录音按钮按下、离开左侧按钮、离开右侧按钮时显示剩余时长
            if (recordStatus == 1 || recordStatus == 11 || recordStatus == 21)
            {
                // While the finger is over a side button (codes 12 and 22), the tick skips this
                // step, so the release prompt set in onStatusChanged is not overwritten by the
                // countdown.
                recordPanel.showPanelTitle(recordDuration + "s");
            }
        }

    };

    /**
     * 获取语音面板
     */
    private void getToolsPanel()
    {
        // If the layout has no audio_record_bar, the method returns at once and leaves recordPanel
        // and the three button fields null; hasRecordPanel lets callers test for that case.
        recordPanel = (GroupAudioRecordPanel) findViewById(R.id.audio_record_bar);

        if (recordPanel == null)
            return;

        recordPanel.setBtnLeftEnable(true);
        recordPanel.setBtnRightEnable(true);
        // This registration is what routes recorder events to the callbacks defined in
        // recordStatusListener above.
        recordPanel.setRecordStatusListener(recordStatusListener);

        btnLeft = recordPanel.getBtnLeft();
        btnRight = recordPanel.getBtnRight();
        btnRecord = recordPanel.getBtnRecord();
        ShapeRipple shapeRipple = recordPanel.getShapeRipple();

        // 当波纹扩散时，波纹的背景色
        shapeRipple.setRippleColor(androidx.core.content.ContextCompat.getColor(this, R.color.chat_kit_bg));

        // 当波纹扩散时，波纹的个数
        shapeRipple.setRippleCount(8);

        // 左侧按钮背景与图标
        btnLeft.setBackgroundResource(R.drawable.cim_shape_round_gray);
        btnLeft.setImageResource(R.drawable.cim_ic_done_white_24dp);

        // 右侧按钮背景与图标
        btnRight.setBackgroundResource(R.drawable.cim_shape_round_gray);
        btnRight.setImageResource(R.drawable.cim_ic_delete_white_48dp);

        // 录音按钮背景与图标
        btnRecord.setBackgroundResource(R.drawable.cim_shape_round_gray);
        btnRecord.setImageResource(R.drawable.cim_ic_mic_none_white_48dp);

        // The activity itself receives the button status codes, which are handled in
        // onStatusChanged.
        recordPanel.setEventListener(this);
    }

    private void logRecord(String msg)
    {
        // Every recorder and status message is logged under the single tag AudioRecordPanel.
        MageLog.infoWithTag("AudioRecordPanel", msg);
    }

    // ------------------------------------------------------------
    //
    //  重写：录音状态回调
    //
    // ------------------------------------------------------------

    @Override
    public void onPanelReset()
    {
        recordPanel.refreshUi();
    }

    @Override
    public String getAudioSaveName()
    {
        // The panel supplies the file name, and its prepareAudioFile path also gives the directory
        // returned by getAudioSaveDir.
        return recordPanel.generateFileName();
    }

    public void onMaxRecordTimeReached()
    {

    }

    @Override
    public String getAudioSaveDir()
    {
        // Only the parent directory of the prepared path is returned. java.io.File.getParent gives
        // null when the path has no separator.
        return new java.io.File(recordPanel.prepareAudioFile()).getParent();
    }

    /**
     * Each branch reacts to one button status code, named in its log line; any other code is only
     * stored. The code is written to recordStatus after the branch runs, so onRecordTick always
     * compares against the latest status.
     */
    @Override
    public void onStatusChanged(int status)
    {
        if (status == 0)
        {
            this.logRecord("状态：BTN_RECORD_NONE 录音按钮初始状态");
        }
        else if (status == 1)
        {
            this.logRecord("状态：BTN_RECORD_DOWN 录音按钮按下");

            // On press, the title starts at the full length in whole seconds, before the first
            // tick arrives to count it down.
            recordPanel.showPanelTitle(recordPanel.getMaxRecordDuring() / 1000 + "s");
            recordPanel.showChains();
            onRecordStarted();
        }
        else if (status == 5)
        {
            this.logRecord("状态：BTN_RECORD_CANCEL 录音按钮取消");
        }
        else if (status == 2)
        {
            this.logRecord("状态：BTN_RECORD_LEAVE 手指离开录音按钮");
            // Sliding off the record button recolours its background with the play colour; sliding
            // back (code 3) restores the mic colour.
            setButtonColor(btnRecord, recordPanel.getPanelSetting().getPlayColor());
        }
        else if (status == 3)
        {
            this.logRecord("状态：BTN_RECORD_BACK_TO 手指回到录音按钮");
            setButtonColor(btnRecord, recordPanel.getPanelSetting().getMicColor());
        }
        else if (status == 4)
        {
            this.logRecord("状态：BTN_RECORD_UP 手指在录音按钮抬起");
        }
        else if (status == 10)
        {
            this.logRecord("状态：BTN_LEFT_NONE 左侧按钮初始状态");
        }
        else if (status == 12)
        {
            this.logRecord("状态：BTN_LEFT_IN 手指滑到左侧按钮");

            recordPanel.hideChains();
            recordPanel.showPanelTitle("松开发送");
            // Over the left button, the level chains are hidden and the button takes the mic
            // colour. Leaving it (code 11) shows the chains again and gives it the play colour.
            setButtonColor(btnLeft, recordPanel.getPanelSetting().getMicColor());
        }
        else if (status == 11)
        {
            this.logRecord("状态：BTN_LEFT_LEAVE 手指离开左侧按钮");

            recordPanel.showChains();
            setButtonColor(btnLeft, recordPanel.getPanelSetting().getPlayColor());
        }
        else if (status == 13)
        {
            this.logRecord("状态：BTN_LEFT_UP 手指在左侧按钮抬起");

        }
        else if (status == 20)
        {
            this.logRecord("状态：BTN_RIGHT_NONE 右侧按钮初始状态");
        }
        else if (status == 22)
        {
            this.logRecord("状态：BTN_RIGHT_IN 手指滑到右侧按钮");

            recordPanel.showPanelTitle("松开取消发送");
            recordPanel.hideChains();
            // The right button follows the same pattern as the left one, with its own prompt
            // title.
            setButtonColor(btnRight, recordPanel.getPanelSetting().getMicColor());
        }
        else if (status == 21)
        {
            this.logRecord("状态：BTN_RIGHT_LEAVE 手指离开右侧按钮");

            recordPanel.showChains();
            setButtonColor(btnRight, recordPanel.getPanelSetting().getPlayColor());
        }
        else if (status == 23)
        {
            this.logRecord("状态：BTN_RIGHT_UP 手指在右侧按钮抬起");

            // Releasing on the right button cancels the recording before the subclass hook runs.
            recordPanel.cancelRecord();
            onRightButtonReleased();
        }
        else if (status == 30)
        {
            this.logRecord("状态：UP_OUT_OF_BTN 手指在按钮以外区域抬起");
        }

        recordStatus = status;
    }

    public void onRightButtonReleased()
    {

    }

    @Override
    public void initViews()
    {
        super.initViews();
        // Parent views are set up first, and only then is the recording panel looked up.
        getToolsPanel();
    }

    public void onRecordStarted()
    {

    }

    // -----------------------------------------------------
    //
    //  Getters & Setters
    //
    // -----------------------------------------------------

    public GroupAudioRecordPanel getRecordPanel()
    {
        return recordPanel;
    }

    public boolean hasRecordPanel()
    {
        return recordPanel != null;
    }

    public void removeRecordPanel()
    {
        // Does nothing if either the panel root or the recording panel was not found.
        if (getPanelRoot() != null && recordPanel != null)
            getPanelRoot().removeView(recordPanel);
    }

    private void setButtonColor(View button, @ColorInt int color)
    {
        // Only GradientDrawable backgrounds are recoloured; any other background is left as it is.
        Drawable drawable = button.getBackground();
        if (drawable instanceof GradientDrawable)
            ((GradientDrawable) drawable).setColor(color);
    }
}
