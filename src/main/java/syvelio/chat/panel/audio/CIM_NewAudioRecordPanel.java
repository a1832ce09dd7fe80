/*
 * Turns the parent recording panel into one whose durations, colors and icons come from a
 * CIM_QQTemplate. setChatUiKit stores the template and passes its duration settings to the
 * parent's max, min and interval limits. It then calls applyPanelSetting, which copies the trigger
 * settings into the ripple and the three buttons and hides the title and chains. onFinishInflate
 * also calls applyPanelSetting, but that call returns early while no template is set. showChains,
 * getMaxRecordDuring and prepareAudioFile read panelSetting, audioSetting or template, so
 * setChatUiKit must run before them.
 */
package syvelio.chat.panel.audio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import chat.input.setting.ExtraSetting;
import chat.input.setting.TriggerItemSetting;

import syvelio.app.effect.audio.AudioRecordPanelQQ;
import syvelio.chat.styleQQ.CIM_QQTemplate;

/**
 * 基于 AudioRecordPanelQQ 的语音面板，适用于 Chat 的 UIKit 模型。
 */
public class CIM_NewAudioRecordPanel extends AudioRecordPanelQQ {

    // ChatUIKit 模型，定义了当前面板想要获取的UI配置
    public CIM_QQTemplate template;

    // 面板的配置文件
    public TriggerItemSetting panelSetting;

    // 语音录制的配置，比如最大时长等
    public ExtraSetting audioSetting;

    public CIM_NewAudioRecordPanel(Context context) {
        super(context);
    }

    public CIM_NewAudioRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CIM_NewAudioRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 定制背景框颜色
     *
     * @param v     view
     * @param color color
     */
    private void setDrawableColor(View v, @ColorInt int color) {
        // Only a GradientDrawable background is recolored. Any other background type, or no
        // background at all (instanceof is false for null), is left as it is.
        Drawable mDrawable = v.getBackground();
        if (mDrawable instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) mDrawable;
            gradientDrawable.setColor(color);
        }
    }

    public long getMaxRecordDuring() {
        // This is the same timeout that setChatUiKit passed to setMaxDuration. audioSetting stays
        // null until setChatUiKit runs.
        return this.audioSetting.getTimeout();
    }

    public TriggerItemSetting getPanelSetting() {
        return panelSetting;
    }

    @Override
    public void showChains() {
        // The parent shows the chains first, then the left button state is overridden.
        // panelSetting is assigned only in applyPanelSetting, so that method must have run with a
        // template before this.
        super.showChains();

        // 根据面板配置启用或禁用左侧按钮
        if (this.panelSetting.isEnabled()) {
            setBtnLeftEnable(true);
        } else {
            setBtnLeftEnable(false);
        }

    }

    /**
     * 生成录音文件的完整路径
     *
     * @return 根据生成的文件名，得到的完整文件路径
     */
    public String prepareAudioFile() {
        // The file name comes from createRecordFileName and is tagged with the "audio" category.
        // The conversation provider decides the directory.
        return template.getConversationProvider().buildFilePath(createRecordFileName(), "audio");
    }

    public String createRecordFileName() {
        // For example, prefix "p" at millisecond 12345 gives "p_12345.amr". Two calls within the
        // same millisecond produce the same name.
        return template.getConversationProvider().getFileNamePrefix() + "_" + System.currentTimeMillis() + ".amr";
    }

    public void applyPanelSetting() {
        // When this is called from onFinishInflate before a template exists, it returns without
        // styling, and setChatUiKit calls it again later.
        if (this.template == null) {
            return;
        }

        // 重新引用版面的实体配置
        this.panelSetting = this.template.getChatSettings().getTriggerSetting();

        // 背景圈的颜色
        getShapeRipple().setRippleColor(panelSetting.getMicColor());

        // 录音按钮的主题
        getBtnRecord().setImageResource(panelSetting.getMicIconRes());
        // The record button background takes the mic color, the same as the ripple. Both side
        // buttons take the play color.
        setDrawableColor(getBtnRecord(), panelSetting.getMicColor());

        // 右侧按钮的主题
        getBtnRight().setImageResource(panelSetting.getDeleteIconRes());
        setDrawableColor(getBtnRight(), panelSetting.getPlayColor());

        // 左侧按钮的主题
        getBtnLeft().setImageResource(panelSetting.getPlayIconRes());
        setDrawableColor(getBtnLeft(), panelSetting.getPlayColor());

        hidePanelTitle();

        // The chains start hidden here; showChains shows them again and sets the left button
        // state.
        hideChains();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        applyPanelSetting();
    }

    /**
     * 设置UI元素配置开关，通过这个方式，控制当前面板启用什么元素
     *
     * @param template template
     */
    public void setChatUiKit(CIM_QQTemplate template) {
        this.template = template;
        this.audioSetting = template.getChatSettings().getDurationBuilder();

        // The long settings are cast to int, so values above Integer.MAX_VALUE wrap. The mapping
        // is: timeout to max duration, interval to min duration, fade duration to min interval.
        setMaxDuration((int) this.audioSetting.getTimeout());
        setMinDuration((int) this.audioSetting.getInterval());
        setMinInterval((int) this.audioSetting.getFadeDuration());

        applyPanelSetting();
    }
}
