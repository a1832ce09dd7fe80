package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent LiteAV's RTMP pusher. No stream leaves the device: it keeps the state
 * (preview, pushing, BGM) and answers as the SDK does - preview started (1007), push started
 * (1002) - so the engine code runs its own paths. A snapshot is a small blank bitmap.
 */
public class TXLivePusher {

    public interface OnBGMNotify {
        void onBGMStart();

        void onBGMProgress(long progressMs, long durationMs);

        void onBGMComplete(int errCode);
    }

    public interface AudioCustomProcessListener {
        void onRecordPcmData(byte[] data, long timestamp, int sampleRate, int channels, int bits);

        void onRecordRawPcmData(byte[] data, long timestamp, int sampleRate, int channels, int bits, boolean withBgm);
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private TXLivePushConfig config = new TXLivePushConfig();
    private ITXLivePushListener pushListener;
    private OnBGMNotify bgmNotify;
    private boolean pushing;
    private boolean paused;
    private String bgmPath;

    public TXLivePusher(Context context) {
    }

    /**
     * Ignored here; the SDK applies the quality preset to the encoder.
     */
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {}

    public void setConfig(TXLivePushConfig config) { this.config = config; }

    public TXLivePushConfig getConfig() { return config; }

    public void setMirror(boolean mirror) {}

    public void setBGMNofify(OnBGMNotify notify) { this.bgmNotify = notify; }

    public void setPushListener(ITXLivePushListener listener) { this.pushListener = listener; }

    public void setAudioProcessListener(AudioCustomProcessListener listener) {}

    public void startCameraPreview(TXCloudVideoView view) {
        if (pushListener != null) {
            // Sent synchronously; no camera opens and nothing is drawn.
            pushListener.onPushEvent(1007, new Bundle());
        }
    }

    public void stopCameraPreview(boolean clearView) {}

    /** -5: the licence check failed (the SDK's code); nothing is pushed. */
    public int startPusher(String url) {
        if (!TXLiveBase.getInstance().isLicenceVerified()) {
            return -5;
        }
        pushing = true;
        paused = false;
        if (pushListener != null) {
            pushListener.onPushEvent(1002, new Bundle());
        }
        return 0;
    }

    public void stopPusher() { pushing = false; }

    public void pausePusher() { paused = true; }

    public void resumePusher() { paused = false; }

    public boolean isPushing() { return pushing; }

    /**
     * Nothing is sent; the result only mirrors the pushing flag.
     */
    public boolean sendMessageEx(byte[] data) { return pushing; }

    public void switchCamera() {}

    public void setMicVolume(float volume) {}

    public boolean playBGM(String path) {
        bgmPath = path;
        if (bgmNotify != null) {
            // Only onBGMStart is sent, and the path is not opened; onBGMProgress and onBGMComplete
            // never follow.
            bgmNotify.onBGMStart();
        }
        return true;
    }

    public boolean pauseBGM() { return bgmPath != null; }

    public boolean resumeBGM() { return bgmPath != null; }

    public boolean stopBGM() {
        bgmPath = null;
        return true;
    }

    public boolean setBGMVolume(float volume) { return true; }

    public void snapshot(ITXSnapshotListener listener) {
        if (listener != null) {
            listener.onSnapshot(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        }
    }
}
