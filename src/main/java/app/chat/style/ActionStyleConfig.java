/*
 * Holds the look and switches of an action extension menu: text and icon colors, round icon
 * backgrounds, the add-icon drawable, panel and divider colors, plus the enabled and visible
 * flags. The host object is kept by ConfigHolder. Each setter stores one value and returns this
 * cast to T1, so calls can be chained on the concrete config type. Getters read the same public
 * fields, which callers may also assign directly. The two indicator getters return the white and
 * black radius backgrounds, so those two values style both the menu icons and the page indicator.
 */
package app.chat.style;

import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.syvelio.ui.R;

/**
 * 系统动作拓展栏的样式配置器
 */
public class ActionStyleConfig<T1, T2> extends ConfigHolder<T2> {

    /**
     * 拓展菜单的字体颜色
     */
    public int textColor = Color.WHITE;

    /**
     * 被高亮的图标颜色
     */
    public int highlightColor = Color.WHITE;

    /**
     * 拓展菜单的图标的默认颜色
     */
    public int defaultColor = Color.GRAY;

    /**
     * 拓展菜单栏里用于显示图标的背景
     */
    public int whiteRadiusRes = R.drawable.ci_white_radius;

    /**
     * 拓展菜单栏里用于显示图标的黑色背景
     */
    public int blackRadiusRes = R.drawable.ci_black_radius;

    /**
     * 打开拓展栏时的图标
     */
    public int addIconRes = R.drawable.ic_add_black_48dp;

    /**
     * 拓展菜单栏是否拥有多选功能
     */
    public boolean enabled = false;

    /**
     * 是否显示拓展按钮
     */
    public boolean visible = false;

    /**
     * 面板的背景颜色和分割线颜色
     */
    public int backgroundColor = Color.WHITE;
    /**
     * Has no setter, like backgroundColor, so it only changes through direct assignment to the
     * public field; it defaults to gray.
     */
    public int dividerColor = Color.GRAY;

    /**
     * The host goes to ConfigHolder as target, so after a chain of setters the owning object is
     * still reachable through getHost() or getTarget().
     */
    public ActionStyleConfig(T2 host) {
        super(host);
    }

    /**
     * 设置拓展菜单栏是否拥有多选功能
     *
     * @param enabled 拓展菜单栏是否拥有多选功能
     */
    public T1 setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The cast is unchecked: T1 is expected to be this object's concrete type. Generics are
        // erased, so nothing fails on this line; a mismatched T1 surfaces as a ClassCastException
        // where the caller uses the result. Every setter below follows the same pattern.
        return (T1) this;
    }

    /**
     * 设置拓展菜单栏被选中时的高亮颜色
     *
     * @param highlightColor 拓展菜单栏被选中时的高亮颜色
     */
    public T1 setHighlightColor(@ColorInt int highlightColor) {
        this.highlightColor = highlightColor;
        return (T1) this;
    }

    /**
     * 设置拓展菜单的图标的默认颜色
     *
     * @param defaultColor 拓展菜单的图标的默认颜色
     */
    public T1 setDefaultColor(@ColorInt int defaultColor) {
        this.defaultColor = defaultColor;
        return (T1) this;
    }

    /**
     * 设置拓展菜单的字体颜色
     *
     * @param textColor 拓展菜单的字体颜色
     */
    public T1 setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return (T1) this;
    }

    /**
     * 设置拓展菜单栏里用于显示图标的背景
     *
     * @param whiteRadiusRes 拓展菜单栏里用于显示图标的背景Res
     */
    public T1 setWhiteRadiusRes(int whiteRadiusRes) {
        this.whiteRadiusRes = whiteRadiusRes;
        return (T1) this;
    }

    /**
     * 设置拓展菜单栏里用于显示图标的黑色背景
     *
     * @param blackRadiusRes 拓展菜单栏里用于显示图标的黑色背景Res
     */
    public T1 setBlackRadiusRes(int blackRadiusRes) {
        this.blackRadiusRes = blackRadiusRes;
        return (T1) this;
    }

    /**
     * 设置打开拓展栏时的图标
     *
     * @param addIconRes 打开拓展栏时的图标
     */
    public T1 setAddIconRes(@DrawableRes int addIconRes) {
        this.addIconRes = addIconRes;
        return (T1) this;
    }

    /**
     * 设置是否显示拓展按钮
     *
     * @param visible 是否显示拓展按钮
     */
    public T1 setVisible(boolean visible) {
        this.visible = visible;
        return (T1) this;
    }

    /**
     * 获取拓展菜单栏是否拥有多选功能
     *
     * @return 拓展菜单栏是否拥有多选功能
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取拓展菜单栏被选中时的高亮颜色
     *
     * @return 拓展菜单栏被选中时的高亮颜色
     */
    public int getHighlightColor() {
        return highlightColor;
    }

    /**
     * 获取拓展菜单的图标的默认颜色
     *
     * @return 拓展菜单的图标的默认颜色
     */
    public int getDefaultColor() {
        return defaultColor;
    }

    /**
     * 获取拓展菜单的字体颜色
     *
     * @return 拓展菜单的字体颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 获取拓展菜单栏里用于显示图标的背景
     *
     * @return 拓展菜单栏里用于显示图标的背景
     */
    public int getWhiteRadiusRes() {
        return whiteRadiusRes;
    }

    /**
     * 获取拓展菜单栏里用于显示图标的黑色背景
     *
     * @return 黑色背景
     */
    public int getBlackRadiusRes() {
        return blackRadiusRes;
    }

    /**
     * 获取打开拓展栏时的图标
     *
     * @return 获取打开拓展栏时的图标
     */
    public int getAddIconRes() {
        return addIconRes;
    }

    /**
     * 获取是否显示拓展按钮
     *
     * @return 是否显示拓展按钮
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Reads the public field directly, so it returns the white default unless a caller has
     * assigned backgroundColor.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getDividerColor() {
        return dividerColor;
    }

    /**
     * 分页指示器选中和未选中的背景（ci_white_radius / ci_black_radius）
     */
    public int getIndicatorBackgroundResId() {
        // Returns whiteRadiusRes itself, so setWhiteRadiusRes changes both the icon background and
        // the selected indicator; for example, after setWhiteRadiusRes(r) this returns r.
        return whiteRadiusRes;
    }

    /**
     * Returns blackRadiusRes, so the unselected indicator always matches the black icon
     * background.
     */
    public int getIndicatorUnselectedBackgroundResId() {
        return blackRadiusRes;
    }

}
