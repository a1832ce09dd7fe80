package chat.message.status;

/**
 * 消息发送状态回调
 */
public interface MessageSendCallback {

    /**
     * 当消息正在发送
     */
    void onMsgSending();

    /**
     * 当消息发送成功
     */
    void onMsgSendSuccess();

    /**
     * 当消息发送失败
     */
    void onMsgSendFailed();

    /**
     * 当消息状态未知
     */
    void onMsgSendStatusUnknow();

    /**
     * 当发送的消息被对方接收了
     */
    void onSentMsgDelivered(boolean received);

    /**
     * 当发送的消息被对方读取了
     */
    void onSentMsgRead(boolean hasRead);
}
