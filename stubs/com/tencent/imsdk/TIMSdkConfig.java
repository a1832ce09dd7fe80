package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): SDK configuration. */
public class TIMSdkConfig {
    final int sdkAppId;
    boolean logPrint;
    int logLevel;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        this.logPrint = enable;
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        this.logLevel = level;
        return this;
    }
}
