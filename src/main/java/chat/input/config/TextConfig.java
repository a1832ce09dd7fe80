package chat.input.config;

import android.graphics.Color;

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

    /**
     * The defaults are visible, black text, a white hint and a black background. Setters return
     * this so calls can be chained.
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

    /**
     * Takes color ints, not resource ids.
     */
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
}
