/*
 * Completion callback, with or without an accompanying message string.
 */
package app.report.listener;

public interface ResultListener {
    void onComplete();
    void onCompleteWithMessage(String msg);
}
