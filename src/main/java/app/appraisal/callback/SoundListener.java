/*
 * Told when publishing succeeds, or given an error message.
 */
package app.appraisal.callback;

public interface SoundListener {

    void onPublishSuccess();

    void onError(String message);
}
