/*
 * Callback with two outcomes: success with no data, or an error code with a description.
 */
package live.callback;

/**
 * 监听信息接口类
 */
public interface ResultCallback {
    void onSuccess();

    void onError(int errorCode, String desc);
}
