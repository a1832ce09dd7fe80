package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): result of a call with a value. */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
