package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): result of a call without a value. */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
