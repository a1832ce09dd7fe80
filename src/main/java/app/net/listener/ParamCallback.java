/*
 * Callback that receives four string values at once through onResult.
 */
package app.net.listener;

/**
 * 说明：返回参数的回调。
 */
public interface ParamCallback {

    void onResult(String param1, String param2, String param3, String param4);
}
