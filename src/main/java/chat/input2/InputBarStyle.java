/*
 * Plain holder of input-bar style values, mostly resource ids. TextInputHolder and
 * VoiceInputHolder resolve the colors with getResColor or getResources().getColor, and pass
 * backgroundColor to setBackgroundResource. The constructor fills in the Drawable and the two
 * drawable ids, and the other fields have field defaults, except where a subclass sets them.
 */
package chat.input2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.syvelio.ui.R;

public class InputBarStyle {

    /**
     * 输入类型
     */
    public int inputType = 0;

    /**
     * 背景颜色
     */
    public int backgroundColor = R.color.chat_kit_input_bar_bg;

    /**
     * inputbar icon 的颜色
     */
    public int iconColor = R.color.chat_kit_input_bar_icon_color;

    /**
     * Color resource id, resolved with getResColor before it is applied as the field's text color.
     */
    public int textColor = R.color.chat_kit_input_bar_text_color;

    /**
     * Drawable resource id, set by default to the same resource as indicatorRes.
     */
    @DrawableRes
    public int drawableRes;

    public int indicatorRes;

    /**
     * inputbar 输入框的提示文字
     */
    public String hintText = "Typing something...";

    /**
     * inputbar 输入框的提示文字颜色
     */
    @DrawableRes
    public int hintColor = R.color.chat_kit_input_bar_text_hint_color;

    /**
     * inputbar 输入框背景
     */
    public Drawable backgroundDrawable;

    /**
     * Sets a transparent background for the field and gives both drawableRes and indicatorRes the
     * normal indicator drawable.
     */
    public InputBarStyle() {
        backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        drawableRes = R.drawable.ic_indicator_normal;
        indicatorRes = R.drawable.ic_indicator_normal;
    }

    /**
     * 获取input bar背景
     *
     * @return background color id
     */
    public int getBackgroundColor() {
        // Returns a resource id, which the holders pass to setBackgroundResource on their root
        // views.
        return backgroundColor;
    }

    /**
     * @return 输入框背景
     */
    public Drawable getBackgroundDrawable() {
        // Returns the same Drawable instance on every call. TextInputHolder sets it as the
        // EditText background.
        return backgroundDrawable;
    }

    /**
     * 设置icon颜色
     *
     * @param iconColor 颜色资源id
     */
    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    /**
     * 获取drawable资源
     *
     * @return drawable资源id
     */
    @DrawableRes
    public int getDrawableRes() {
        return drawableRes;
    }

    /**
     * 设置drawable资源
     *
     * @param drawableRes drawable资源id
     */
    public void setDrawableRes(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setIndicatorRes(int indicatorRes) {
        this.indicatorRes = indicatorRes;
    }

    public int getIndicatorRes() {
        return indicatorRes;
    }

    /**
     * 获取输入框文字颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 获取输入框提示文字颜色
     *
     * @return 颜色资源id
     */
    public int getHintColor() {
        // TextInputHolder resolves this id with getResColor, so it must name a color resource.
        return hintColor;
    }

    /**
     * 设置背景颜色
     *
     * @param backgroundColor 颜色资源id
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * The value 0 makes TextInputHolder call buildExpressionText without a type argument, and any
     * other value is passed through.
     */
    public int getInputType() {
        return inputType;
    }

    /**
     * 获取输入框提示文字
     *
     * @return 提示文字
     */
    public String getHintText() {
        return hintText;
    }

    /**
     * 获取icon颜色
     *
     * @return 颜色资源id
     */
    public int getIconColor() {
        // Color resource id used to tint every icon in both holders.
        return iconColor;
    }

    /**
     * 设置输入框的文字颜色
     *
     * @param textColor 颜色资源id
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * 设置输入框提示文字颜色
     *
     * @param hintColor 颜色资源id
     */
    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    /**
     * 设置输入框的默认提示文字
     *
     * @param hintText 提示文字
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    /**
     * 设置输入框背景
     *
     * @param backgroundDrawable Drawable
     */
    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

}
