package app.report.listener;

/**
 * [监听器] 两种结果：成功和失败
 */
public interface ResultCallback {
    /** 成功 */
    void onSuccess();
    /** 失败 */
    void onFailure(String msg);
}
