/*
 * Settings for the overlay that can cover the input bar, with its countdown and button tint.
 * InputBarController reads them once while it sets up its views. Setters return this so calls can
 * be chained.
 */
package app.chat.config2;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import app.chat.style.TextStyleConfig;

public class EntryMaskConfig extends TextStyleConfig<EntryMaskConfig, ChatKitConfig> {

    /**
     * When false, InputBarController hides the overlay at once, skips the countdown and ignores
     * the other mask fields.
     */
    public boolean maskEnabled = false;
    public int maskColor = 0xFF888888;
    /**
     * Passed to ColorDrawable.setAlpha, which takes 0–255. The default of 100 gives roughly 39%
     * opacity.
     */
    public int maskAlpha = 100;
    public int remainingTimeColor = Color.WHITE;
    /**
     * A String.format pattern that gets the remaining count as its only argument. When it is blank
     * the bare number is shown instead.
     */
    public String countdownFormat;
    /**
     * The starting number and the number of one-second ticks before the overlay hides. The default
     * of 0 hides it as soon as the timer completes.
     */
    public int countdown;
    /**
     * Tint that InputBarController applies to the voice, keyboard, expression, plus and send
     * icons.
     */
    public int buttonColor = Color.WHITE;

    public EntryMaskConfig(ChatKitConfig target) {
        super(target);
    }

    public EntryMaskConfig setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
        return this;
    }

    public EntryMaskConfig setCountdownFormat(String countdownFormat) {
        this.countdownFormat = countdownFormat;
        return this;
    }

    /**
     * 改变遮罩的背景颜色
     */
    public EntryMaskConfig setMaskColor(@ColorInt int maskColor) {
        this.maskColor = maskColor;
        return this;
    }

    /**
     * 设置遮罩的透明度
     */
    public EntryMaskConfig setMaskAlpha(@ColorInt int maskAlpha) {
        this.maskAlpha = maskAlpha;
        return this;
    }

    /**
     * 设置倒计时的文字颜色
     */
    public EntryMaskConfig setRemainingTimeColor(int remainingTimeColor) {
        this.remainingTimeColor = remainingTimeColor;
        return this;
    }

    public EntryMaskConfig setCountdown(int countdown) {
        this.countdown = countdown;
        return this;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public int getMaskAlpha() {
        return maskAlpha;
    }

    public int getRemainingTimeColor() {
        return remainingTimeColor;
    }

    public String getCountdownFormat() {
        return countdownFormat;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public boolean isMaskEnabled() {
        return maskEnabled;
    }

    public EntryMaskConfig setButtonColor(@ColorInt int buttonColor) {
        this.buttonColor = buttonColor;
        return this;
    }
}
