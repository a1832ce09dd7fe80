/*
 * Chainable text settings: the text and its subtitle, the text size, title, hint and text colors,
 * an icon resource with a tint, and an input type value. Setters store one field each and return
 * this cast to T1. The type field has no setter here and is only read through getType.
 */
package chat.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class TextBuilder<T1 extends TextBuilder, T2> extends BuilderBase<T2>
{

    public int titleColor = Color.WHITE;

    /**
     * text and subtitle start as null, so code that reads them must handle an unset value.
     */
    public String text;

    /**
     * Defaults to 30; no unit is applied here, so the reader decides how to interpret it.
     */
    public int textSize = 30;

    public int hintColor = Color.WHITE;

    /**
     * Text defaults to gray, while title and hint colors default to white.
     */
    public int textColor = Color.GRAY;

    public String subtitle;

    /***
     * 图标
     */
    public int iconRes = -1;

    /**
     * Defaults to -1 like iconRes, rather than to 0.
     */
    public int iconTint = -1;

    /**
     * 当前的输入类型（表情面板读取）
     */
    public int type;

    public TextBuilder(T2 host)
    {
        super(host);
    }

    public T1 setText(String text)
    {
        this.text = text;
        return (T1) this;
    }

    public T1 setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
        return (T1) this;
    }

    public T1 setTextSize(int textSize)
    {
        this.textSize = textSize;
        return (T1) this;
    }

    public T1 setTextColor(@ColorInt int textColor)
    {
        this.textColor = textColor;
        return (T1) this;
    }

    public T1 setHintColor(@ColorInt int hintColor)
    {
        this.hintColor = hintColor;
        return (T1) this;
    }

    public T1 setTitleColor(@ColorInt int titleColor)
    {
        this.titleColor = titleColor;
        return (T1) this;
    }

    public T1 setIconRes(@DrawableRes int iconRes)
    {
        this.iconRes = iconRes;
        return (T1) this;
    }

    public T1 setIconTint(@DrawableRes int iconTint)
    {
        this.iconTint = iconTint;
        return (T1) this;
    }

    public int getType()
    {
        return type;
    }

    public int getTitleColor()
    {
        return titleColor;
    }

    public int getHintColor()
    {
        return hintColor;
    }

    public int getTextColor()
    {
        return textColor;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public int getIconTint()
    {
        return iconTint;
    }

    /***
     * 文字大小
     */
    public int getTextSize()
    {
        return textSize;
    }

    /***
     * 文本
     */
    public String getText()
    {
        return text;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

}
