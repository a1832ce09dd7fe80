package app.chat.status;

/**
 * 消息发送状态的监听器
 */
public interface MsgSendStatusListener {

    /**
     * 正在发送中
     */
    public void onMsgSending();

    /**
     * 发送成功
     */
    public void onMsgSendSuccess();

    /**
     * 发送失败
     */
    public void onMsgSendFailed();

    /**
     * 未知的状态
     */
    public void onMsgSendStatusUnknow();

    /**
     * 已送达的回调
     *
     * @param show
     * 是否显示已送达的标记
     */
    public void onSentMsgDelivered(boolean show);

    /**
     * 已经读取的回调
     *
     * @param show
     * 是否显示已经读取的标记
     */
    public void onSentMsgRead(boolean show);
}
