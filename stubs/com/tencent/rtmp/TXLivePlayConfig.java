package com.tencent.rtmp;

/** Stand-in for Tencent LiteAV: player settings, kept as set. */
public class TXLivePlayConfig {
    public boolean enableMessage;
    public boolean aec;
    public int connectRetryCount;
    public int connectRetryInterval;

    public void setEnableMessage(boolean enable) { enableMessage = enable; }
    public void enableAEC(boolean enable) { aec = enable; }
    public void setConnectRetryCount(int count) { connectRetryCount = count; }
    public void setConnectRetryInterval(int interval) { connectRetryInterval = interval; }
}
