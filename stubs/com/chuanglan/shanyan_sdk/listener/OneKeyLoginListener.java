package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the carrier one-tap login SDK's listener (one-tap login result): code and JSON result.
 */
public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
