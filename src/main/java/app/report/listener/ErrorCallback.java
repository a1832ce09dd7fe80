/*
 * Two callbacks: show an error with a message, and dismiss.
 */
package app.report.listener;

public interface ErrorCallback {
    void onShowError(String msg);
    void onDismiss();
}
