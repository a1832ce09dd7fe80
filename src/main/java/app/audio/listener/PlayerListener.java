package app.audio.listener;

/**
 * Callbacks for one playback, from preparation to completion or stop.
 */
public interface PlayerListener {
    void onPrepared2();
    void onProgress(int progress);
    void onException2(Exception e);
    void onStartPlay2();
    void onPlayCompleted2();
    void onStopPlay2();
}
