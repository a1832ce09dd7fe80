/*
 * Default RecordListener that logs each recorder event under its TAG, with the amplitude-progress
 * and tick callbacks left silent, so subclasses can override just the events they handle.
 */
package app.audio.listener.impl;

import app.audio.listener.RecordListener;
import app.audio.model.AudioFile;
import app.log.MageLog;

public class RecordListenerImpl implements RecordListener {
    public static final String TAG = "RecordListenerImpl";
    @Override
    public void onPrepared() {
        MageLog.infoWithTag(TAG , "onPrepared()");
    }

    @Override
    public void onRecordProgress(int maxSampleAmplitude, int amp) {
    }

    @Override
    public void onRecordTick(long time) {
    }

    @Override
    public void onRecordCompleted(AudioFile audioFile) {
        // AudioFile.toString calls getDurationSeconds, which logs on its own, so each completion
        // writes two log entries; audioFile must be non-null.
        MageLog.infoWithTag(TAG , "onRecordCompleted:" + audioFile.toString());
    }

    @Override
    public void onException(Exception e) {
        MageLog.infoWithTag(TAG , "onException:" + e.getMessage());
    }

    @Override
    public void onStartRecord() {
        MageLog.infoWithTag(TAG , "onStartRecord()");
    }

    @Override
    public void onPermissionDenied(String[] deniedPermissions) {
        // Joins the denied permissions one per line, e.g. {A, B} logs A and then B, each followed
        // by a newline; a null array throws NullPointerException in the loop.
        StringBuilder builder = new StringBuilder();
        for (String denied: deniedPermissions) {
            builder.append(denied + "\n");
        }
        MageLog.infoWithTag(TAG , "onPermissionDenied():" + builder.toString());
    }

    @Override
    public void onLessThanMinDuring() {
        MageLog.infoWithTag(TAG , "onLessThanMinDuring()");
    }

    @Override
    public void onRequestAudioFocusFail() {
        MageLog.infoWithTag(TAG , "onRequestAudioFocusFail()");
    }

    @Override
    public void onMaxDuring() {
        MageLog.infoWithTag(TAG , "onMaxDuring()");
    }

    @Override
    public void onStopRecord() {
        MageLog.infoWithTag(TAG , "onStopRecord()");
    }
}
