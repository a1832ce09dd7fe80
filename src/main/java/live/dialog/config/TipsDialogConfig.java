/*
 * Carries the title, message, button text, cancelable flag, two colour resource ids and a listener
 * for a WelroFenManageTipsDialog. Values pass straight through public fields or plain setters with
 * no checks or copying, and the listener may be left null.
 */
package live.dialog.config;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.sdk.base.ui.framework.dialog.WelroFenManageTipsDialog;

/**
 * Settings for WelroFenManageTipsDialog. It has no showCancel or autoDismiss flags, unlike
 * ConfirmDialogConfig.
 */
public class TipsDialogConfig {
    public String title;//标题
    public String message;//消息内容
    public String buttonText;//按钮文本
    /**
     * Starts false, the Java default, because it has no initializer.
     */
    public boolean cancelable;
    /**
     * Defaults are R.color resource ids, so setTitleColor and setButtonColor should be given
     * resource ids as well; there is no message colour here.
     */
    public int titleColor = R.color.live_ui_base_color_ff000000;
    public int buttonColor = R.color.live_ui_base_color_FFFFFF;
    public TipsDialogListener listener;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TipsDialogListener getListener() {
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

    public void setListener(TipsDialogListener listener) {
        this.listener = listener;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Same shape as ConfirmDialogListener but typed to WelroFenManageTipsDialog, so one class
     * serves both dialogs only by implementing both interfaces.
     */
    public interface TipsDialogListener {
        public void onConfirm(WelroFenManageTipsDialog dialog);
        public void onCancel(WelroFenManageTipsDialog dialog);
    }
}
