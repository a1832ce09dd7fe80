package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the carrier one-tap login SDK's listener (auth page opened): code and JSON result.
 */
public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
