package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent LiteAV's live player. Nothing is pulled: startPlay reports play begin
 * (2004) to the listener as the SDK does once the stream plays, and the state is kept.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    public interface ITXAudioRawDataListener {
        void onPcmDataAvailable(byte[] buffer, long timestamp);

        void onAudioInfoChanged(int sampleRate, int channels, int bits);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private ITXLivePlayListener playListener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {}

    public void enableHardwareDecode(boolean enable) {}

    public void setConfig(TXLivePlayConfig config) {}

    public void setRenderMode(int mode) {}

    public void setPlayListener(ITXLivePlayListener listener) { this.playListener = listener; }

    public void setAudioRawDataListener(ITXAudioRawDataListener listener) {}

    public int startPlay(String url, int type) {
        playing = true;
        if (playListener != null) {
            // Reaches the listener synchronously, before startPlay returns; the SDK reports it
            // later, once the stream plays.
            playListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public void pause() {}

    public void resume() {}

    public boolean isPlaying() { return playing; }

    public void snapshot(ITXSnapshotListener listener) {
        if (listener != null) {
            // A blank 2x2 bitmap, not the current video frame.
            listener.onSnapshot(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        }
    }
}
