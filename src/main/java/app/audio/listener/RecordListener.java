/*
 * Callbacks a recorder reports through, from preparation and start, through amplitude and time
 * ticks, to completion with the resulting AudioFile, plus failures such as denied permissions or
 * lost focus.
 */
package app.audio.listener;

import app.audio.model.AudioFile;

public interface RecordListener {
    void onPrepared();
    void onRecordProgress(int maxSampleAmplitude, int amp);
    void onRecordTick(long time);
    void onRecordCompleted(AudioFile audioFile);
    void onException(Exception e);
    void onStartRecord();
    void onPermissionDenied(String[] permissionDenied);
    void onLessThanMinDuring();
    void onRequestAudioFocusFail();
    void onMaxDuring();
    void onStopRecord();
}
