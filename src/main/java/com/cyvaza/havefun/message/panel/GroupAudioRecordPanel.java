/*
 * An audio recording panel for group chat that takes its limits and styling from a
 * GroupChatTemplate's chat kit. setChatUiKit stores the template, reads recordConfig, pushes its
 * durations into the base class limits, and then calls refreshUi. refreshUi re-reads panelSetting
 * and colors the record, left and right buttons. It returns early while no template is set, so the
 * call made at inflation does nothing. showChains reads panelSetting, so it depends on refreshUi
 * having run with a template. Recordings are named by timestamp and placed under the user's audio
 * cache path.
 */
package com.cyvaza.havefun.message.panel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;

import chat.input.setting.ExtraSetting;
import chat.input.setting.TriggerItemSetting;

import syvelio.app.effect.audio.AudioRecordPanelQQ;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import chat.util.ChatCachePath;

public class GroupAudioRecordPanel extends AudioRecordPanelQQ {

    public GroupChatTemplate chatTemplate;

    public ExtraSetting recordConfig;

    public TriggerItemSetting panelSetting;

    public GroupAudioRecordPanel(Context context) {
        super(context);
    }

    public GroupAudioRecordPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupAudioRecordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only a GradientDrawable background is recolored; any other background, or none, is left as
     * it is.
     */
    private void setViewColor(View view, @ColorInt int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(color);
        }
    }

    /**
     * recordConfig is assigned only in setChatUiKit, so this requires that call first.
     */
    public long getMaxRecordDuring() {
        return recordConfig.getTimeout();
    }

    public TriggerItemSetting getPanelSetting() {
        return panelSetting;
    }

    @Override
    public void showChains() {
        super.showChains();
        // panelSetting is null until refreshUi has run with a template set.
        if (panelSetting.isEnabled()) {
            setBtnLeftEnable(true);
        } else {
            setBtnLeftEnable(false);
        }
    }

    public String prepareAudioFile() {
        // A millisecond timestamp keeps names distinct unless two files are created within the
        // same millisecond.
        String filename = generateFileName();
        String filePath = ChatCachePath.getUserCachePath(filename, "audio");
        return filePath;
    }

    public String generateFileName() {
        return "HWChat_Group_" + System.currentTimeMillis() + ".amr";
    }

    public void refreshUi() {

        // onFinishInflate reaches this before any template exists, so the base styling stays until
        // setChatUiKit runs.
        if (chatTemplate == null) {
            return;
        }
        // The setting is re-read on every call, so a change in the kit's trigger setting appears
        // on the next refresh.
        panelSetting = chatTemplate.getChatKit().getTriggerSetting();

        getShapeRipple().setRippleColor(panelSetting.getMicColor());
        getBtnRecord().setImageResource(panelSetting.getMicIconRes());
        setViewColor(getBtnRecord(), panelSetting.getMicColor());

        getBtnRight().setImageResource(panelSetting.getDeleteIconRes());
        // The right button takes the delete icon but the play color, the same color as the left
        // button.
        setViewColor(getBtnRight(), panelSetting.getPlayColor());

        getBtnLeft().setImageResource(panelSetting.getPlayIconRes());
        setViewColor(getBtnLeft(), panelSetting.getPlayColor());

        // The panel ends in its idle state with the title and chains hidden; showChains later
        // re-applies the left button's enabled state.
        hidePanelTitle();
        hideChains();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        refreshUi();
    }

    public void setChatUiKit(GroupChatTemplate chatTemplate) {
        this.chatTemplate = chatTemplate;
        this.recordConfig = chatTemplate.getChatKit().getDurationBuilder();
        // The long durations are narrowed to int, so a value above Integer.MAX_VALUE would wrap
        // around.
        setMaxDuration((int) recordConfig.getTimeout());
        setMinDuration((int) recordConfig.getInterval());
        setMinInterval((int) recordConfig.getFadeDuration());
        // This runs last, so recordConfig and the limits are in place before the buttons are
        // styled.
        refreshUi();
    }
}
