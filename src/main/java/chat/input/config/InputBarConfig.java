/*
 * Send button settings layered on TextStyleConfig's text, hint and icon options, all of which
 * ChatInputBar reads; each setter returns this for chaining.
 */
package chat.input.config;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.chat.style.TextStyleConfig;

/**
 * 输入框配置
 */
public class InputBarConfig extends TextStyleConfig<InputBarConfig,StyleConfig>
{
    public String sendLabel;
    /**
     * -1 means no drawable, in which case ChatInputBar keeps the button's layout background.
     */
    public int sendBackground;
    public int sendTextColor;

    /**
     * sendLabel has no default and stays null until setSendLabel is called; the text color starts
     * as gray.
     */
    public InputBarConfig(StyleConfig host) {
        super(host);
        sendBackground = -1;
        sendTextColor = Color.GRAY;
    }

    private int resolveColor(@ColorRes int color) {
        return getHost().getContext().getResources().getColor(color);
    }

    public InputBarConfig setSendLabel(@NonNull String sendLabel) {
        this.sendLabel = sendLabel;
        return this;
    }

    public InputBarConfig setSendBackground(@DrawableRes int sendBackground) {
        this.sendBackground = sendBackground;
        return this;
    }

    public InputBarConfig setSendTextColor(@ColorInt int sendTextColor) {
        this.sendTextColor = sendTextColor;
        return this;
    }

    public int getSendBackground() {
        return sendBackground;
    }

    public String getSendLabel() {
        return sendLabel;
    }

    public int getSendTextColor() {
        return sendTextColor;
    }

}
