package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Stand-in for Tencent LiteAV: pusher settings, kept as set. */
public class TXLivePushConfig {
    public boolean autoRotate;
    public int pauseFlag;
    public Bitmap pauseImg;
    public int connectRetryCount;
    public int connectRetryInterval;
    public int videoResolution;
    public boolean aec;
    public boolean pureAudio;

    public void enableScreenCaptureAutoRotate(boolean enable) { autoRotate = enable; }
    public void setPauseFlag(int flag) { pauseFlag = flag; }
    public void setPauseImg(Bitmap bitmap) { pauseImg = bitmap; }
    public void setConnectRetryCount(int count) { connectRetryCount = count; }
    public void setConnectRetryInterval(int interval) { connectRetryInterval = interval; }
    public void setVideoResolution(int resolution) { videoResolution = resolution; }
    public void enableAEC(boolean enable) { aec = enable; }
    public void enablePureAudioPush(boolean enable) { pureAudio = enable; }
}
