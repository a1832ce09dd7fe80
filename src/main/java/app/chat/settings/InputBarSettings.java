/*
 * Holds fluent settings for the chat input bar and its optional countdown mask, with each setter
 * returning this for chaining; ChatInputBar reads them once while building the bar.
 */
package app.chat.settings;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import chat.builder.TextBuilder;

public class InputBarSettings extends TextBuilder<InputBarSettings, SettingsHolder>
{
    /**
     * False by default, so the mask stays hidden unless it is enabled.
     */
    public boolean enabled = false;
    /**
     * Null or blank means the count is shown as a bare number; otherwise it goes to String.format
     * with the remaining seconds, so it needs one integer placeholder.
     */
    public String countFormat;

    public int maskColor = Color.GRAY;
    /**
     * Applied through ColorDrawable.setAlpha, so the range is 0 to 255; 100 is partly transparent.
     */
    public int maskAlpha = 100;
    public int maskTextColor = Color.WHITE;

    /**
     * Seconds the mask stays up; defaults to 0.
     */
    public int countDown ;

    public int buttonTint = Color.WHITE;

    public InputBarSettings(SettingsHolder o)
    {
        super(o);
    }

    public InputBarSettings setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }


    public InputBarSettings setCountFormat(String countFormat)
    {
        this.countFormat = countFormat;
        return this;
    }

    public InputBarSettings setMaskColor(@ColorInt int maskColor)
    {
        this.maskColor = maskColor;
        return this;
    }

    public InputBarSettings setMaskAlpha(@ColorInt int maskAlpha)
    {
        this.maskAlpha = maskAlpha;
        return this;
    }

    public InputBarSettings setMaskTextColor(int maskTextColor)
    {
        this.maskTextColor = maskTextColor;
        return this;
    }

    public InputBarSettings setCountDown(int countDown)
    {
        this.countDown = countDown;
        return this;
    }

    public int getMaskColor()
    {
        return maskColor;
    }

    public int getMaskAlpha()
    {
        return maskAlpha;
    }

    public int getMaskTextColor()
    {
        return maskTextColor;
    }

    public String getCountFormat()
    {
        return countFormat;
    }

    public int getCountDown()
    {
        return countDown;
    }

    public int getButtonTint()
    {
        return buttonTint;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public InputBarSettings setButtonTint(@ColorInt int buttonTint)
    {
        this.buttonTint = buttonTint;
        return this;
    }
}
