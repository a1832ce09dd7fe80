package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the carrier one-tap login SDK's listener (SDK init result): code and result text.
 */
public interface InitListener {

    void getInitStatus(int code, String result);
}
