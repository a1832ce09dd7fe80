/*
 * Text settings for the input area: visibility, text, hint and background colors, plus a crop
 * ratio and toolbar and status bar colors.
 */
package chat.input.config;

import android.graphics.Color;
import androidx.core.util.Pair;

import app.chat.style.ConfigHolder;

/**
 * 文本配置
 *
 * 主要是输入文本部分的按钮文本或者编辑框部分
 */
public class TextConfig  extends ConfigHolder<StyleConfig>
{
    public boolean visible;
    public int textColor;
    public int hintColor;
    public int backgroundColor;

    // 选图页：裁切比例、标题栏与状态栏颜色
    public Pair cropRatio = new Pair<>(1, 1);
    public int toolbarColor = Color.BLACK;
    public int toolbarTextColor = Color.WHITE;
    public int statusBarColor = Color.BLACK;

    /**
     * Defaults are visible, black text, white hint and black background.
     */
    public TextConfig(StyleConfig host) {
        super(host);
        visible = true;
        textColor = Color.BLACK;
        hintColor = Color.WHITE;
        backgroundColor = Color.BLACK;
    }
    public TextConfig setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public TextConfig setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextConfig setHintColor(int hint) {
        this.hintColor = hint;
        return this;
    }

    public TextConfig setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public Pair getCropRatio() {
        return cropRatio;
    }

    public int getToolbarColor() {
        return toolbarColor;
    }

    public int getToolbarTextColor() {
        return toolbarTextColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }
}
