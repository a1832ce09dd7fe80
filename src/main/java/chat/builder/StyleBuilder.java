/*
 * Chainable style settings for one element: accent, background and border colors, normal and
 * focused background drawables, an icon, and clickable and enabled flags. Each setter stores one
 * field and returns this cast to T1. Each getter reads its field back unchanged, so the builder
 * does no validation or derivation.
 */
package chat.builder;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import syvelio.chat.R;

public class StyleBuilder<T1 extends StyleBuilder, T2> extends BuilderBase<T2>
{

    /***
     * 重点颜色
     */
    public int accentColor = Color.WHITE;

    /**
     * A background color and a background drawable are both kept; which one gets applied is up to
     * the code that reads them.
     */
    public int backgroundColor = Color.WHITE;

    public int backgroundRes = R.drawable.cim_white_radius;

    /**
     * Border defaults to gray, while accent and background colors default to white.
     */
    public int borderColor = Color.GRAY;

    /***
     * 选中时的背景
     */
    public int focusBackgroundRes = R.drawable.cim_black_radius;

    /***
     * 图标资源
     */
    public int iconRes = R.drawable.cim_ic_add_black_48dp;

    /**
     * Both flags start false, so the element stays non-clickable and disabled until
     * setClickable(true) or setEnabled(true) is called.
     */
    public boolean clickable = false;

    public boolean enabled = false;

    public StyleBuilder(T2 host)
    {
        super(host);
    }

    public T1 setAccentColor(@ColorInt int color)
    {
        accentColor = color;
        return (T1) this;
    }

    public T1 setBackgroundColor(@ColorInt int color)
    {
        backgroundColor = color;
        return (T1) this;
    }

    public T1 setFocusBackgroundRes(int res)
    {
        focusBackgroundRes = res;
        return (T1) this;
    }

    public T1 setBackgroundRes(int res)
    {
        backgroundRes = res;
        return (T1) this;
    }

    public T1 setBorderColor(@ColorInt int color)
    {
        borderColor = color;
        return (T1) this;
    }

    public T1 setIconRes(@DrawableRes int res)
    {
        iconRes = res;
        return (T1) this;
    }

    /***
     * 获取重点色
     */
    public int getAccentColor()
    {
        return accentColor;
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public int getFocusBackgroundRes()
    {
        return focusBackgroundRes;
    }

    public int getBackgroundRes()
    {
        return backgroundRes;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public boolean isClickable()
    {
        return clickable;
    }

    public T1 setClickable(boolean clickable)
    {
        this.clickable = clickable;
        return (T1) this;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public T1 setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return (T1) this;
    }

    public int getBorderColor()
    {
        return borderColor;
    }


}
