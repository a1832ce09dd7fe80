/*
 * Maps the status of a sent message, read from a chat view holder, to calls on a
 * MessageSendCallback. Status 3 reports sending; 4 reports success followed by the delivered and
 * read flags; 2 reports failure. Status 1 makes no call, and any other value reports unknown.
 */
package chat.message.status;

import syvelio.chat.holder.messages.base.CIM_BaseChatHolder;
import syvelio.mage.exceptions.MageRuntimeException;

/**
 * 消息状态调度器
 */
public class MessageStatusDispatcher {

    /**
     * 根据消息的发送状态调用对应的回调方法
     *
     * @return 参数为空返回-1，状态为1返回1，其余返回0
     */
    public static int dispatchSendStatus(CIM_BaseChatHolder msgHolder, MessageSendCallback callback) {
        if (msgHolder == null || callback == null)
            return -1;

        // 判断消息对象是否正确
        if (msgHolder.getMessage().isReceived()) {
            // A received message throws instead of returning a code, so callers must pass only
            // holders of messages this side sent.
            throw new MageRuntimeException("只有发送的消息才有权操作 sendStatusProgressBar !");
        }

        // 状态为1时不回调
        if (msgHolder.getMessage().getMsgStatus() == 1) {
            return 1;
        }

        // 发送中
        if (msgHolder.getMessage().getMsgStatus() == 3) {
            callback.onMsgSending();
        }
        // 发送成功
        else if (msgHolder.getMessage().getMsgStatus() == 4) {
            callback.onMsgSendSuccess();

            // 对消息的接收、读取状态分别操作
            callback.onSentMsgDelivered(msgHolder.getMessage().isHasDelivered());
            callback.onSentMsgRead(msgHolder.getMessage().isHasReceiverRead());
        }
        // 发送失败
        else if (msgHolder.getMessage().getMsgStatus() == 2) {
            callback.onMsgSendFailed();
        }
        // 状态未知
        else {
            callback.onMsgSendStatusUnknow();
        }
        return 0;
    }
}
