/*
 * Default PlayerListener that writes each player callback to MageLog under its TAG, so a subclass
 * can override only the callbacks it acts on and keep logging for the rest.
 */
package app.audio.listener.impl;

import app.audio.listener.PlayerListener;
import app.log.MageLog;

public class PlayerListenerImpl implements PlayerListener {
    public static final String TAG = "PlayerListenerImpl";

    @Override
    public void onPrepared() {
        MageLog.infoWithTag(TAG , "AudioPlayer: onPrepared()");
    }

    /**
     * Progress is the one callback left empty, so progress updates produce no log lines.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onException(Exception e) {
        // Only the message is logged, so the stack trace is not recorded, and a null message
        // prints as "null".
        MageLog.infoWithTag(TAG , "AudioPlayer: onException() \n" + e.getMessage());
    }

    @Override
    public void onStartPlay() {
        MageLog.infoWithTag(TAG , "AudioPlayer: onStartPlay()");
    }

    @Override
    public void onPlayCompleted() {
        MageLog.infoWithTag(TAG , "AudioPlayer: onPlayCompleted()");
    }

    @Override
    public void onStopPlay() {
        MageLog.infoWithTag(TAG , "AudioPlayer: onStopPlay()");
    }
}
