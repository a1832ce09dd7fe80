package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent LiteAV's on-demand player. Nothing is decoded: startPlay reports play begin,
 * stopPlay ends, and the position/pause state is kept.
 */
public class TXVodPlayer {

    private ITXVodPlayListener listener;
    private boolean playing;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {}

    public void setRenderMode(int mode) {}

    public void setRenderRotation(int rotation) {}

    public void setVodListener(ITXVodPlayListener listener) { this.listener = listener; }

    public int startPlay(String url) {
        playing = true;
        if (listener != null) {
            // Sent synchronously; PLAY_EVT_PLAY_END never follows.
            listener.onPlayEvent(this, TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() { playing = false; }

    public void resume() { playing = true; }

    public boolean isPlaying() { return playing; }

    public void seek(int seconds) { position = seconds; }

    /**
     * Always 0, where the SDK gives the media length in seconds.
     */
    public float getDuration() { return 0; }

    public void setMute(boolean mute) {}
}
