/*
 * Holds the text, colour resource ids, flags and callback that a WelroFenManageConfirmDialog is
 * built from. Callers fill it through the public fields or the setters, which are interchangeable
 * because each setter only assigns its field. Nothing here copies values, so a later write to the
 * same instance is seen by any code still holding it.
 */
package live.dialog.config;

import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageConfirmDialog;

/**
 * Settings object for WelroFenManageConfirmDialog. Fields are public and the setters add no checks,
 * so any value set here is used as given.
 */
public class ConfirmDialogConfig {
    public String title;//标题
    public String message;//消息内容
    public boolean showCancel = true;//是否显示取消
    public boolean autoDismiss = true;//是否自动消失
    public String buttonText;//按钮文本
    /**
     * No initializer, so this starts false, while showCancel and autoDismiss start true.
     */
    public boolean cancelable;
    /**
     * The three colour fields start as R.color resource ids, not packed ARGB values, so the colour
     * setters should be given resource ids to match.
     */
    public int titleColor = com.cyvaza.common.live.R.color.live_ui_base_color_333333;
    public int messageColor = com.cyvaza.common.live.R.color.live_ui_base_color_666666;
    public int buttonColor = com.cyvaza.common.live.R.color.live_ui_base_color_FF7733;
    public ConfirmDialogListener listener;

    /**
     * Implementations must define both methods, since the interface has no defaults; the listener
     * field may also stay null, so callers of getListener need to check it.
     */
    public interface ConfirmDialogListener {
        public void onConfirm(WelroFenManageConfirmDialog dialog);
        public void onCancel(WelroFenManageConfirmDialog dialog);
    }

    public String getMessage() {
        return message;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public ConfirmDialogListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }
}
