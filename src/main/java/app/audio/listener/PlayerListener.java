/*
 * Callbacks a player reports through: preparation, progress, errors, start, completion and stop.
 */
package app.audio.listener;

public interface PlayerListener {
    void onPrepared();
    void onProgress(int progress);
    void onException(Exception e);
    void onStartPlay();
    void onPlayCompleted();
    void onStopPlay();
}
