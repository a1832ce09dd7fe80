/*
 * Singleton queue that collects chat message wrappers and moves them into the current
 * conversation's field cache, then tells the list adapter to refresh. Both enqueue methods drop
 * their input when the activity has no conversation. Otherwise they append to pending and call
 * drain, which empties the queue into the cache before notifying.
 */
package syvelio.chat.cache;

import app.chat.message.MessageWrapper;

import syvelio.chat.activity.CIM_ChatMessageListActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 消息队列
 */
public enum CIM_MsgQueue {

    INSTANCE;

    // 待处理的消息队列
    public Queue<MessageWrapper> pending = new LinkedList<>();

    /**
     * 将消息加入队列
     */
    public <T extends MessageWrapper> void enqueue(CIM_ChatMessageListActivity listActivity, T wrapper) {
        // 会话为空的时候，不进入队列
        if (listActivity.getConversation() == null) {
            return;
        }

        pending.offer(wrapper);

        // 执行队列
        drain(listActivity);
    }

    /**
     * 将多个消息加入队列
     */
    public <T extends MessageWrapper> void enqueueAll(CIM_ChatMessageListActivity listActivity, List<T> wrappers) {

        // 会话为空的时候，不进入队列
        if (listActivity.getConversation() == null) {
            return;
        }

        for (T w : wrappers) {
            pending.offer(w);
        }

        // 执行队列
        drain(listActivity);
    }

    /**
     * 处理通知ui更新的消息的队列
     */
    private void drain(final CIM_ChatMessageListActivity listActivity) {

        while (pending.size() > 0) {

            // 向列表添加数据
            MessageWrapper msg = pending.poll();
            if (msg != null) {
                listActivity.getConversation().getChatFieldsCache().add(msg.getMessage());
            }
        }

        // 通知ui更新
        listActivity.getAdapter().notifyDataSetChanged();

        // 队列在通知期间又有新消息时，再执行一次drain()，确保队列为空
        if (pending.size() > 0) {
            // Drains again for anything added while the adapter was being notified, so the method
            // only returns once the queue is empty.
            drain(listActivity);
        }
    }
}
