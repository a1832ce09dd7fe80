/*
 * Implements each PayResultListener callback by writing one log line under TAG, so a subclass can
 * override only the callbacks it needs.
 */
package app.pay.listener;

import app.log.MageLog;

/**
 * 默认支付监听实现，选择性继承此类
 */
public class DefaultPayResultListener implements PayResultListener {

    public static final String TAG = "AppPayResultListener";

    /**
     * 支付客户端不可用，比如：渠道客户端未安装时
     */
    @Override
    public void onClientUnavailable(String msg) {
        // The msg argument is not logged here, unlike in onFailure.
        MageLog.infoWithTag(TAG, "支付客户端不可用");
    }

    /**
     * 支付成功
     */
    @Override
    public void onSuccess() {
        MageLog.infoWithTag(TAG, "支付成功");
    }

    /**
     * 用户取消支付
     */
    @Override
    public void onCancel() {
        MageLog.infoWithTag(TAG, "用户取消支付");
    }

    /**
     * 支付失败
     *
     * @param msg 失败的提示消息
     */
    @Override
    public void onFailure(String msg) {
        MageLog.infoWithTag(TAG, "支付失败: " + msg);
    }
}
