/*
 * Maps an outgoing message's msgStatus to MsgSendStatusListener callbacks. Status 3 means sending,
 * 2 means failed and any other value means unknown. Status 4 means success, followed by the
 * delivered and read flags, and status 1 is filtered out before any callback.
 */
package app.chat.status;

import syvelio.mage.exceptions.MageRuntimeException;

import com.cyvaza.havefun.message.holder.group.base.GroupBase_BaseChatHolder;

/**
 * 消息发送状态的辅助类
 */
public class MsgSendStatusHelper {

    /**
     * 更新发送消息的状态
     *
     * @param holder
     * HolderView 的声明
     * @param listener
     * 消息发送状态的监听器
     *
     * @return 如果返回0 代表正常回调
     * 如果返回1 代表过滤掉接收方的消息
     * 如果返回-1 代表参数错误
     */
    public static int updateSendStatus(GroupBase_BaseChatHolder holder, MsgSendStatusListener listener) {
        if (holder == null || listener == null)
            return -1;

        // A received message is rejected by throwing MageRuntimeException rather than by a return
        // code, so callers must check isReceived first or catch it.
        if (holder.getMessage().isReceived())
            throw new MageRuntimeException("只有发送的消息才有权操作 sendStatusProgressBar !");

        if (holder.getMessage().getMsgStatus() == 1)
            return 1;

        // 如果是正在发送中
        if (holder.getMessage().getMsgStatus() == 3) {
            listener.onMsgSending();

        }
        // 如果是发送成功
        else if (holder.getMessage().getMsgStatus() == 4) {

            // On success all three callbacks fire in this order, so the listener can show the
            // delivered and read marks right after the success state.
            listener.onMsgSendSuccess();
            listener.onSentMsgDelivered(holder.getMessage().isHasDelivered());
            listener.onSentMsgRead(holder.getMessage().isHasReceiverRead());

        }
        // 如果是发送失败
        else if (holder.getMessage().getMsgStatus() == 2) {
            listener.onMsgSendFailed();
        }
        // 其他的状态
        else {
            listener.onMsgSendStatusUnknow();
        }

        return 0;
    }

}
