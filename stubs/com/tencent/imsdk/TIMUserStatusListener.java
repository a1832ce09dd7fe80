package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): account state. */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
