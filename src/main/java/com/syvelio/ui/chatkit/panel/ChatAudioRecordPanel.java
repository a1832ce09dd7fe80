/*
 * Runs a press-and-hold voice recorder panel. A touch-down on the record button starts the shared
 * AudioRecorder. Its listener callbacks set the recording flag, switch the views between the
 * recording look and the idle look, and refresh the elapsed time on each tick. While the finger
 * moves, the cancel and audition buttons are hit-tested to highlight them, and lifting the finger
 * stops, cancels, or stops and opens the audition panel. A finished clip goes to the audition
 * panel when it is showing and is sent through chatKit otherwise; setChatUiKit must run first,
 * since it fills chatKit, recordSettings and panelStyle.
 */
package com.syvelio.ui.chatkit.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.listener.impl.RecordListenerImpl;
import app.audio.model.AudioFile;
import app.log.MageLog;
import app.util.TimeUtils;

import chat.input.config.MessageListConfig;
import chat.input.config.VoiceConfig;
import chat.input.listener.InputLifecycleListener;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.mage.audio.AudioRecorder;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.style002.ChatKitTemplate002;
import com.syvelio.ui.view.AuditionPanelLayout;
import syvelio.app.effect.ripple.ShapeRipple;

public class ChatAudioRecordPanel extends FrameLayout implements View.OnTouchListener
{
    // 录制按钮
    public CircleImageView recordButton;
    // 取消按钮
    public CircleImageView cancelButton;
    // 试听按钮
    public CircleImageView auditionButton;
    // 提示文字
    public TextView tipText;
    // 时间文本显示器
    public TextView durationText;
    // 波纹视图
    public ShapeRipple rippleView;
    // 试听面板
    public AuditionPanelLayout auditionPanel;

    // 主控件
    public ChatKitTemplate002 chatKit;

    // 录音参数设置
    public MessageListConfig recordSettings;

    // UIKit的样式配置
    public VoiceConfig panelStyle;


    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // 初始化界面
        durationText = (TextView) findViewById(R.id.tv_duration);
        tipText = (TextView) findViewById(R.id.tv_tip);
        tipText.setVisibility(VISIBLE);
        tipText.setText(R.string.cjt_chat_audio_press_tip);
        rippleView = (ShapeRipple) findViewById(R.id.ripple_view);
        // The ripple is stopped at inflation so it only animates between onStartRecord and
        // onStopRecord.
        rippleView.stopRipple();
        recordButton = (CircleImageView) findViewById(R.id.btn_record);
        cancelButton = (CircleImageView) findViewById(R.id.btn_cancel);
        auditionButton = (CircleImageView) findViewById(R.id.btn_audition);
        auditionPanel = (AuditionPanelLayout) findViewById(R.id.audition_panel);
        // The panel starts hidden; its visibility later decides whether a finished clip is
        // auditioned or sent at once.
        auditionPanel.setVisibility(View.GONE);
        // Both the start and stop callbacks of the audition panel close it through
        // hideAuditionPanel.
        auditionPanel.setPanelButtonClickListener(new InputLifecycleListener() {
            @Override
            public void onInputStart() {
                hideAuditionPanel(false);
            }

            @Override
            public void onInputStop() {
                hideAuditionPanel(true);
            }
        });

        // 设置触摸监听
        recordButton.setOnTouchListener(this);

        // 应用聊天样式
        applyChatStyle();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(v.getId() == R.id.btn_record)
        {
            // Touch-down only asks the recorder to start; the recording flag turns true later in
            // onStartRecord, so the up, cancel and move branches ignore the gesture until the
            // recorder reports that it started.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startRecording();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                if(!recording){
                    return false;
                }

                // Audition is tested before cancel, and the panel is made visible before stopping
                // so that onRecordCompleted, which routes by that visibility, hands the clip to
                // the panel instead of sending it.
                if(isViewHit(auditionButton, event.getRawX(),event.getRawY())){
                    auditionPanel.setVisibility(View.VISIBLE);
                    AudioRecorder.getInstance().stopRecording();
                }else if (isViewHit(cancelButton, event.getRawX(), event.getRawY())) {
                    AudioRecorder.getInstance().cancelRecording();
                } else {
                    // Releasing anywhere other than the two buttons stops normally, which leads to
                    // the clip being sent.
                    AudioRecorder.getInstance().stopRecording();
                }

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

                if(!recording){
                    return false;
                }

                // A gesture cancelled by the system discards the recording, as if released over
                // the cancel button.
                AudioRecorder.getInstance().cancelRecording();

            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                if(!recording){
                    return false;
                }

                // Both tests use screen-based raw coordinates, and a button that is not VISIBLE
                // never counts as hit, so in the idle state neither can be selected.
                boolean isCancel = isViewHit(cancelButton, event.getRawX(), event.getRawY());
                boolean isAudition = isViewHit(auditionButton, event.getRawX(), event.getRawY());
                // Over a button the timer is hidden and the matching selection setter shows the
                // tip instead; elsewhere the tip is hidden and the timer comes back.
                if(isCancel || isAudition){
                    if(durationText.getVisibility() == VISIBLE){
                        durationText.setVisibility(GONE);
                    }
                }else {
                    if(tipText.getVisibility() == VISIBLE){
                        tipText.setVisibility(GONE);
                    }

                    if(durationText.getVisibility() != VISIBLE){
                        durationText.setVisibility(VISIBLE);
                    }
                }
                // Both setters are called on every move event but return early unless the state
                // flips, so colours and logging change only on transitions.
                setCancelSelected(isCancel);
                setAuditionSelected(isAudition);

            }
        }
        // The event is never consumed here, so the button's own touch handling still receives it.
        return false;
    }


    /**
     * 开始录制录音
     */
    private void startRecording()
    {
        // Records mono audio with bit rate and min/max duration from recordSettings, which are
        // cast to int; chatKit is used as the context, so setChatUiKit must have been called.
        AudioRecorder.getInstance()
                .setListener(new RecordListenerImpl(){
                    @Override
                    public void onRecordCompleted(AudioFile audioFile) {
                        super.onRecordCompleted(audioFile);

                        // 如果试听面板已经出现
                        // 则把录音条直接扔到试听面板上
                        if(auditionPanel.getVisibility() == View.VISIBLE){
                            auditionPanel.setTargetFile(audioFile);
                        }
                        // 否则执行发送录音条命令
                        else{
                            // The clip is sent with the current wall-clock time in milliseconds.
                            chatKit.sendMessage(audioFile, System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onStartRecord() {
                        super.onStartRecord();
                        recording = true;
                        showRecordingState();
                    }

                    @Override
                    public void onLessThanMinDuring() {
                        super.onLessThanMinDuring();
                        hideAuditionPanel(false);
                        // The clip is shorter than the configured minimum, so an open audition
                        // panel is closed and a toast is shown instead of a clip.
                        Toast.makeText(chatKit, "录音时间过短!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onMaxDuring() {
                        super.onMaxDuring();
                    }

                    @Override
                    public void onStopRecord() {
                        super.onStopRecord();
                        // The idle look is restored before the flag is cleared, and later move or
                        // up events are then ignored.
                        showIdleState();
                        recording = false;
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // An error follows the same path as a normal stop, so the views return to
                        // idle and the recording flag is cleared.
                        onStopRecord();
                    }

                    @Override
                    public void onRecordTick(long duringMills) {
                        super.onRecordTick(duringMills);
                        // Shows the elapsed milliseconds as minutes and seconds.
                        durationText.setText(TimeUtils.formatMinutesSeconds(duringMills));
                    }
                })
                .setChannels(1)
                .setBitRate(recordSettings.getBitRate())
                .setMinDuration((int)recordSettings.getMinDuration())
                .setMaxDuration((int)recordSettings.getMaxDuration())
                .startRecording(chatKit, true);
    }


    /**
     * True only from onStartRecord until onStopRecord or onException; it gates the up, cancel and
     * move handling in onTouch.
     */
    public boolean recording = false;

    private void showRecordingState()
    {
        // 显示时间
        durationText.setVisibility(VISIBLE);

        // 置零时间
        durationText.setText(TimeUtils.formatMinutesSeconds(0L));

        // 隐藏提示
        tipText.setVisibility(GONE);

        // The ripple uses the wave colour while no button is selected; the selection setters
        // switch it to the time colour and back.
        rippleView.startRipple();
        rippleView.setRippleColor(panelStyle.getWaveColor());
        // The record button shrinks from full size to half over 500 ms with a bounce;
        // showIdleState plays the reverse.
        animateScale(recordButton, 1.0f, 0.5f, 500);

        setViewBackgroundColor(cancelButton, panelStyle.getTimeColor());
        cancelButton.setVisibility(VISIBLE);

        setViewBackgroundColor(auditionButton, panelStyle.getTimeColor());
        auditionButton.setVisibility(VISIBLE);
    }


    private void showIdleState()
    {
        durationText.setVisibility(GONE);
        durationText.setText(TimeUtils.formatMinutesSeconds(0L));
        tipText.setVisibility(VISIBLE);
        tipText.setText(R.string.cjt_chat_audio_press_tip);
        rippleView.stopRipple();
        // Also resets the record button colour, which a selection setter may have changed during
        // the gesture.
        animateScale(recordButton, 0.5f, 1.0f, 500);
        cancelButton.setVisibility(INVISIBLE);
        setViewBackgroundColor(recordButton, panelStyle.getWaveColor());
        auditionButton.setVisibility(INVISIBLE);
        setViewBackgroundColor(auditionButton, panelStyle.getTimeColor());
    }


    private void animateScale(View view, float start, float end, int duration)
    {
        // Each frame writes the same animated value to both axes, so the view scales evenly from
        // start to end.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end).setDuration(duration);
        valueAnimator.setInterpolator(new BounceInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setScaleX((float) valueAnimator.getAnimatedValue());
                view.setScaleY((float) valueAnimator.getAnimatedValue());
            }
        });
        valueAnimator.start();
    }


    private boolean isViewHit(View view, float rX, float rY)
    {
        // Hidden or invisible buttons are never hit, whatever their last layout bounds.
        if(view.getVisibility() != VISIBLE){
            return false;
        }

        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Float coordinates are truncated before the test, so 120.9 becomes 120.
        return rect.contains((int) rX, (int) rY);
    }


    private void setCancelSelected(boolean isSelected)
    {
        // When the state is unchanged, this returns without recolouring or logging.
        if(isSelected == cancelButton.isSelected()){
            return;
        }

        cancelButton.setSelected(isSelected);
        MageLog.info("取消按钮状态改变: selected = " + cancelButton.isSelected());

        if(isSelected){
            // Selected: cancel takes the cancel colour, and the record button and ripple switch to
            // the time colour while the tip shows the cancel hint.
            setViewBackgroundColor(cancelButton, panelStyle.getCancelColor());

            setViewBackgroundColor(recordButton, panelStyle.getTimeColor());
            rippleView.setRippleColor(panelStyle.getTimeColor());

            if(tipText.getVisibility() != VISIBLE){
                tipText.setVisibility(VISIBLE);
            }
            tipText.setText(R.string.cjt_chat_audio_cancle_tip);
        }
        else{
            // Deselected: the time colour returns to cancel, the wave colour to record and ripple,
            // and the tip hides so the timer can show.
            setViewBackgroundColor(cancelButton, panelStyle.getTimeColor());

            setViewBackgroundColor(recordButton, panelStyle.getWaveColor());
            rippleView.setRippleColor(panelStyle.getWaveColor());

            if(tipText.getVisibility() == VISIBLE){
                tipText.setVisibility(GONE);
            }
        }
    }


    private void setAuditionSelected(boolean isSelected)
    {
        if(isSelected == auditionButton.isSelected()){
            return;
        }

        auditionButton.setSelected(isSelected);
        MageLog.info("试听按钮状态改变: selected = " + auditionButton.isSelected());

        if(isSelected){
            // Same pattern as setCancelSelected, except that the selected audition button takes
            // the wave colour and the tip shows the listen hint.
            setViewBackgroundColor(auditionButton, panelStyle.getWaveColor());

            setViewBackgroundColor(recordButton, panelStyle.getTimeColor());
            rippleView.setRippleColor(panelStyle.getTimeColor());

            if(tipText.getVisibility() != VISIBLE){
                tipText.setVisibility(VISIBLE);
            }
            tipText.setText(R.string.cjt_chat_audio_listen_tip);
        }
        else{
            setViewBackgroundColor(auditionButton, panelStyle.getTimeColor());

            setViewBackgroundColor(recordButton, panelStyle.getWaveColor());
            rippleView.setRippleColor(panelStyle.getWaveColor());

            if(tipText.getVisibility() == VISIBLE){
                tipText.setVisibility(GONE);
            }
        }
    }


    public void setChatUiKit(ChatKitTemplate002 chatUiKit)
    {
        this.chatKit = chatUiKit;
        // recordSettings is read only here, so startRecording depends on this call.
        this.recordSettings = chatUiKit.ensureSettings().getListConfig();
        // Calling it again styles the panel now that chatKit is known; during inflation it
        // returned early.
        applyChatStyle();
    }


    /**
     * 重置状态机
     */
    public void resetState()
    {
        // Brings the panel back to the idle look in one step, without the scale animation, and
        // restores every button colour.
        durationText.setVisibility(GONE);
        tipText.setVisibility(VISIBLE);
        tipText.setText(R.string.cjt_chat_audio_press_tip);
        rippleView.stopRipple();
        cancelButton.setVisibility(INVISIBLE);
        auditionButton.setVisibility(INVISIBLE);
        setViewBackgroundColor(recordButton, panelStyle.getWaveColor());
        setViewBackgroundColor(auditionButton, panelStyle.getTimeColor());
        setViewBackgroundColor(cancelButton, panelStyle.getTimeColor());
        rippleView.setRippleColor(panelStyle.getWaveColor());

        if(auditionPanel.getVisibility() == View.VISIBLE){
            auditionPanel.setVisibility(GONE);
        }
        // The audition panel's own recording is cancelled as well, whether or not the panel was
        // showing.
        auditionPanel.cancelRecording();
    }


    // 根据聊天的样式，刷新相应的控件
    private void applyChatStyle(){
        // Until chatKit is set, this does nothing and panelStyle stays null, so any method that
        // reads panelStyle needs this to have run with chatKit set.
        if(chatKit == null){
            return;
        }

        panelStyle = this.chatKit.ensureSettings().getVoiceConfig();
        rippleView.setRippleColor(panelStyle.getWaveColor());
        recordButton.setImageResource(panelStyle.getMicIcon());
        setViewBackgroundColor(recordButton, panelStyle.getWaveColor());
        cancelButton.setImageResource(panelStyle.getDeleteIcon());
        setViewBackgroundColor(cancelButton, panelStyle.getTimeColor());
        auditionButton.setImageResource(panelStyle.getPlayIcon());
        setViewBackgroundColor(auditionButton, panelStyle.getTimeColor());

        if(auditionPanel != null){
            // Only called when auditionPanel exists; it receives the same chatKit.
            auditionPanel.setPanelSetting(chatKit);
        }
    }


    // 设置控件圆形背景的颜色
    private void setViewBackgroundColor(View view, @ColorInt int color){
        Drawable drawable = view.getBackground();
        // Only a GradientDrawable background is recoloured; any other background is left as it is.
        if(drawable instanceof GradientDrawable){
            ((GradientDrawable) drawable).setColor(color);
        }
    }


    private void hideAuditionPanel(boolean isSuccess){
        // Only hides the panel; a panel that is already hidden is left untouched.
        if(auditionPanel.getVisibility() == View.VISIBLE){
            auditionPanel.setVisibility(View.GONE);
        }
    }


    public ChatAudioRecordPanel(@NonNull Context context) {
        super(context);
    }


    public ChatAudioRecordPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public ChatAudioRecordPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
