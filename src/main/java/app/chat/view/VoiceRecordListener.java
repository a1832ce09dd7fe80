/*
 * Voice recording callbacks: preparation, duration, volume, elapsed seconds, finish and cancel,
 * plus the upload outcome.
 */
package app.chat.view;

public interface VoiceRecordListener
{
    void onPrepare();

    void onDuration(long duration);

    void onVolume(int volume);

    void onFinish();

    void onTime(int seconds);

    void cancel();

    void onUploadStart();

    void onUploadSuccess();

    void onUploadFailed();
}
