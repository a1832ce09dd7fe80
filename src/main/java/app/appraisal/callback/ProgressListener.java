/*
 * Receives integer progress updates, or a failure message instead.
 */
package app.appraisal.callback;

public interface ProgressListener {

    void onProgress(int progress);

    void onFailure(String message);
}
