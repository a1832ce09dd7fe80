/*
 * Told the path when a download starts, or a message when it fails.
 */
package app.appraisal.callback;

public interface DownloadCallback {
    void onStart(String path);

    void onFailed(final String message);
}
