/*
 * Voice recording settings: drawable resource ids for the mic, play, stop and delete icons, and
 * colors for the waveform, the recording time and the cancel text. The constructor gives every
 * field a default, so no getter returns an unset value. Each setter replaces one value and returns
 * this for chaining.
 */
package chat.input.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.syvelio.ui.R;

import app.chat.style.ConfigHolder;

public class VoiceConfig extends ConfigHolder<StyleConfig>
{
    /**
     * Per the setter annotations, the colors are ARGB ints and the icons are drawable resource
     * ids.
     */
    public int waveColor;
    public int micIcon;

    public int cancelColor;
    public int timeColor;
    public int playIcon;

    public int deleteIcon;

    public int stopIcon;

    /**
     * Icons default to bundled drawables. The colors come from Color.parseColor on six-digit hex
     * strings, which gives fully opaque values because no alpha is given.
     */
    public VoiceConfig(StyleConfig host) {
        super(host);
        micIcon = R.drawable.ic_mic_none_white_48dp;
        deleteIcon = R.drawable.ic_delete_white_48dp;
        playIcon = R.drawable.ic_play_arrow_white_48dp;
        stopIcon = R.drawable.ic_stop_white_48dp;
        waveColor = Color.parseColor("#4ce4cc");
        timeColor = Color.parseColor("#000aaa");
        cancelColor = Color.parseColor("#e46769");
    }

    /**
     * 设置波形颜色
     * @param wave
     */
    public VoiceConfig setWaveColor(@ColorInt int wave) {
        this.waveColor = wave;
        return this;
    }

    /**
     * 设置删除按钮
     * @param deleteIcon
     */
    public VoiceConfig setDeleteIcon(@DrawableRes int deleteIcon) {
        this.deleteIcon = deleteIcon;
        return this;
    }

    /**
     * 设置播放按钮
     * @param playIcon
     */
    public VoiceConfig setPlayIcon(@DrawableRes int playIcon) {
        this.playIcon = playIcon;
        return this;
    }

    /**
     * 取消字体颜色
     * @param cancelColor
     */
    public VoiceConfig setCancelColor(@ColorInt int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    /**
     * 录音时间的颜色
     * @param timeColor
     */
    public VoiceConfig setTimeColor(@ColorInt int timeColor) {
        this.timeColor = timeColor;
        return this;
    }

    /**
     * 设置麦克风
     * @param micIcon
     */
    public VoiceConfig setMicIcon(@DrawableRes int micIcon) {
        this.micIcon = micIcon;
        return this;
    }

    public VoiceConfig setStopIcon(@DrawableRes int stopIcon) {
        this.stopIcon = stopIcon;
        return this;
    }

    public int getDeleteIcon() {
        return deleteIcon;
    }

    public int getPlayIcon() {
        return playIcon;
    }
    public int getMicIcon() {
        return micIcon;
    }

    public int getStopIcon() {
        return stopIcon;
    }
    public int getCancelColor() {
        return cancelColor;
    }

    public int getTimeColor() {
        return timeColor;
    }

    public int getWaveColor() {
        return waveColor;
    }
}
