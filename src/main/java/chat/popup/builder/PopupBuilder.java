/*
 * Holds popup settings as public fields, with chainable setters and plain getters. The type
 * parameter T lets each setter cast this back to the calling subclass, so a chain such as new
 * OptionPopupBuilder().setText(s).setAutoDismiss(false) keeps the subclass type. Five reserved
 * action codes are declared here. Preset builders pass one of them to the constructor, while
 * CustomPopupBuilder rejects them through isValidAction.
 */
package chat.popup.builder;

import android.graphics.Color;

/**
 * 弹窗构造器
 */
public abstract class PopupBuilder<T extends PopupBuilder> {

    /**
     * This is the initial value of action, replaced by the constructor argument, and isValidAction
     * refuses it like the other four constants.
     */
    public final static int ACTION_NONE = -1111;

    public final static int ACTION_DEFAULT = 1111;

    public final static int ACTION_ACTION = 11112;

    public final static int ACTION_EXTRA = 11113;

    public final static int ACTION_OPTION = 11114;

    /**
     * 弹窗的触发action
     */
    public int action = ACTION_NONE;

    /**
     * 触发弹窗Activity的Code
     */
    public int requestCode;

    public boolean cancelable = false;

    /**
     * PanelPopup的是否可以点击外部关闭
     */
    public boolean touchOutsideClose = false;

    /**
     * 背景色
     */
    public int backgroundColor = Color.BLACK;

    /**
     * 阴影大小
     */
    public int shadowSize = 8;

    /**
     * 弹窗内容
     */
    public String text = "";

    /**
     * 图标
     */
    public int iconRes;

    /**
     * 自动隐藏
     */
    public boolean autoDismiss = true;

    public int offsetX = 0;

    public int offsetY = 0;

    /**
     * The fields are declared top, bottom, left, right, but setMargins takes them as left, top,
     * right, bottom.
     */
    public int marginTop = 0, marginBottom = 0, marginLeft = 0, marginRight = 0;

    public int paddingX = 0, paddingY = 0;

    /**
     * Reports whether the popup shows a panel view; among the shown builders only
     * PanelPopupBuilder answers true.
     */
    public abstract boolean usesPanelView();

    /**
     * True only for codes outside the five reserved constants: 2000 passes, while 11113
     * (ACTION_EXTRA) or -1111 (ACTION_NONE) fails.
     */
    public boolean isValidAction() {
        return action != ACTION_DEFAULT && action != ACTION_ACTION && action != ACTION_EXTRA && action != ACTION_NONE && action != ACTION_OPTION;
    }

    public PopupBuilder(int action) {
        this.action = action;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public T setRequestCode(int code) {
        this.requestCode = code;
        return (T) this;
    }

    /**
     * Unlike the CustomPopupBuilder constructor, this setter does no reserved-code check, so any
     * value is stored.
     */
    public T setAction(int action) {
        this.action = action;
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public T setTouchOutsideClose(boolean touchOutsideClose) {
        this.touchOutsideClose = touchOutsideClose;
        return (T) this;
    }

    public boolean isTouchOutsideClose() {
        return touchOutsideClose;
    }

    public boolean isCancelable() {
        return cancelable;
    }


    public T setText(String text) {
        this.text = text;
        return (T) this;
    }

    public T setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return (T) this;
    }

    public T setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return (T) this;
    }

    public T setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
        return (T) this;
    }

    public T setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return (T) this;
    }


    public int getAction() {
        return action;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getShadowSize() {
        return shadowSize;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    /**
     * Arguments come in the order left, top, right, bottom, and each value replaces the previous
     * one.
     */
    public T setMargins(int left, int top, int right, int bottom) {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
        return (T) this;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    /**
     * paddingX and paddingY each hold one value per axis rather than one per side.
     */
    public T setPadding(int paddingX, int paddingY) {
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        return (T) this;
    }

    public int getPaddingX() {
        return paddingX;
    }

    public int getPaddingY() {
        return paddingY;
    }

}
