/*
 * Recording UI contract built on the upload callbacks. It covers volume, recording start,
 * too-short and cancel-zone notices, duration and time display, cancellation and the finished
 * audio file.
 */
package app.chat.view;

import app.audio.model.AudioFile;

public interface VoiceRecordView extends UploadListener
{

    void setVolumeLevel(int volume);

    void onRecordingEntered();

    void onRecordTooShort();

    void onCancelZoneEntered();

    void onCancelZoneExited();

    void showDuration(long chatConversationId);

    void cancel();

    void setRecordTime(int seconds);

    void onAudioRecorded(AudioFile file);
}
