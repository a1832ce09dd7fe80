/*
 * Reports an audio request's session result, or an error message instead.
 */
package app.appraisal.callback;

import app.login.model.SessionInfo;

public interface AudioCallback {
    void onAudioReady(SessionInfo result);
    void onAudioError(String message);
}
