package app.chat.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 纯文本菜单的样式配置器
 */
public class TextStyleConfig<T1, T2> extends ConfigHolder<T2> {

    /**
     * 文本配置器的标题
     */
    public String title;

    /**
     * 文本配置器的文字内容
     */
    public String subtitle;

    /**
     * 文本配置器的文字内容最大行数
     */
    public int maxLines = 30;

    /**
     * 文本配置器的文字内容的颜色
     */
    public int textColor = Color.GRAY;

    /**
     * 文本提示的字体颜色
     */
    public int hintColor = Color.GRAY;

    /**
     * 文本配置器的左侧图标
     */
    public int iconRes = -1;

    /**
     * 文本配置器的左侧图标的颜色
     */
    public int iconColor = Color.WHITE;

    /**
     * title and subtitle stay null until set, so readers of the getters must allow for null.
     * maxLines defaults to 30 and is not range-checked.
     */
    public TextStyleConfig(T2 host) {
        super(host);
    }

    /**
     * 设置文本配置器的标题
     *
     * @param title 文本配置器的标题
     */
    public T1 setTitle(String title) {
        this.title = title;
        // Unchecked cast to T1; a wrong T1 fails in the caller, not here.
        return (T1) this;
    }

    /**
     * 设置文本配置器的文字内容
     *
     * @param subtitle 文本配置器的文字内容
     */
    public T1 setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return (T1) this;
    }

    /**
     * 文本提示的字体颜色
     *
     * @param hintColor 文本提示的字体颜色
     */
    public T1 setHintColor(@ColorInt int hintColor) {
        this.hintColor = hintColor;
        return (T1) this;
    }

    /**
     * 设置文本配置器的文字内容的最大行数
     *
     * @param maxLines 文本配置器的文字内容的最大行数
     */
    public T1 setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return (T1) this;
    }

    /**
     * 设置文本配置器的文字内容的颜色
     *
     * @param textColor 文本配置器的文字内容的颜色
     */
    public T1 setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return (T1) this;
    }

    /**
     * 设置文本配置器的左侧图标的颜色
     *
     * @param iconColor 文本配置器的左侧图标的颜色
     */
    public T1 setIconColor(@ColorInt int iconColor) {
        this.iconColor = iconColor;
        return (T1) this;
    }

    /**
     * 获取文本提示的字体颜色
     *
     * @return 文本提示的字体颜色
     */
    public int getHintColor() {
        return hintColor;
    }

    /**
     * 获取文本配置器的标题
     *
     * @return 文本配置器的标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取文本配置器的文字内容最大行数
     *
     * @return 文本配置器的文字内容最大行数
     */
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * 获取文本配置器的文字内容的颜色
     *
     * @return 文本配置器的文字内容的颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 获取文本配置器的左侧图标的颜色
     *
     * @return 文本配置器的左侧图标的颜色
     */
    public int getIconColor() {
        return iconColor;
    }

    /**
     * 设置文本配置器的左侧图标
     *
     * @param iconRes 文本配置器的左侧图标
     */
    public T1 setIconRes(@DrawableRes int iconRes) {
        // iconRes stays -1 until this is called, so readers should test for -1 before treating it
        // as a drawable.
        this.iconRes = iconRes;
        return (T1) this;
    }

    /**
     * 获取文本配置器的左侧图标
     *
     * @return 文本配置器的左侧图标
     */
    public int getIconRes() {
        return iconRes;
    }

    /**
     * 获取文本配置器的文字内容
     *
     * @return 文本配置器的文字内容
     */
    public String getSubtitle() {
        return subtitle;
    }

}
