/*
 * Two no-argument callbacks, one for showing and one for hiding.
 */
package app.report.listener;

public interface ViewCallback {
    void onShow();
    void onHide();
}
