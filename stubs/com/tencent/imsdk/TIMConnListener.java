package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): connection state. */
public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
