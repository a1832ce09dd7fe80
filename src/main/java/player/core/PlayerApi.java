/*
 * Player contract generic over the view type T that init binds; the playback methods then act on
 * that bound player.
 */
package player.core;

import android.content.Context;

import player.callback.ProgressListener;

public interface PlayerApi<T> {
    void init(T view, Context context);

    void play(String url);

    void setFullScreen(boolean isFull);

    void start();

    void stop();

    void resume();

    void pause();

    void setProgressListener(ProgressListener listener);

    void setMute(boolean isMute);

    void resumeOrPlay();

    void toggleRenderMode();

    boolean isPlaying();

    void onStatus(int progress);

    int STATE_PLAYING = 1;
    int STATE_PAUSED = 2;

    /**
     * Codes passed to ProgressListener.onStatus; TxPlayerController emits them from player events
     * and pause().
     */
    int EVENT_START = 101;
    int EVENT_PAUSE = 102;
    int EVENT_END = 103;
    int EVENT_ERROR = 104;
}
