/*
 * Signals readiness, or a status error with a message.
 */
package app.report.listener;

public interface StatusCallback {
    void onReady();
    void onStatusError(String msg);
}
