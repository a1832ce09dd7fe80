package app.report.listener;

/**
 * [监听器] 确认的两种情况
 */
public interface ConfirmCallback {
    /** 确认 */
    void onConfirm();
    /** 确认并输入了文字 */
    void onConfirmWithText(String text);
}
