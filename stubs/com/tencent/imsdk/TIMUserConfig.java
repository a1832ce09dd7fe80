/*
 * Only the connection listener is used, on login; other settings are stored.
 */
package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): listeners of the logged-in user. */
public class TIMUserConfig {
    TIMUserStatusListener userStatusListener;
    TIMConnListener connListener;
    boolean storage = true;
    boolean readReceipt;

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connListener = listener;
        return this;
    }

    public TIMUserConfig disableStorage() {
        storage = false;
        return this;
    }

    public TIMUserConfig enableReadReceipt(boolean enable) {
        readReceipt = enable;
        return this;
    }
}
