package app.pay.listener;

/**
 * PayResultListener
 */
public interface PayResultListener {

    /**
     * 支付客户端不可用，比如：渠道客户端未安装时..
     */
    void onClientUnavailable(String msg);

    /**
     * 支付成功
     */
    void onSuccess();

    /**
     * 支付失败
     *
     * @param msg 失败的提示消息
     */
    void onFailure(String msg);

    /**
     * 用户取消支付
     */
    void onCancel();
}
