package com.chuanglan.shanyan_sdk.listener;

/**
 * Stand-in for the carrier one-tap login SDK's listener (number prefetch): code and JSON result.
 */
public interface GetPhoneInfoListener {

    void getPhoneInfoStatus(int code, String result);
}
