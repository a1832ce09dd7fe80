/*
 * Buffers live events for the square chat screen and later hands them to the activity in arrival
 * order. enqueue wraps each event with its source type, and startProcessing drains everything
 * queued so far through processQueue. release empties the queue and nulls it, after which enqueue
 * and startProcessing silently do nothing. The three synchronized methods share the instance lock,
 * so an enqueue cannot interleave with a drain.
 */
package app.message.group.input;

import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.message.activity.group.SquareChatActivity;
import com.cyvaza.havefun.message.bean.SquareEffectIMLinkQueueModel;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 聊天广场消息特效排序队列
 */

public class SquareEffectQueue {

    // 聊天广场的Activity
    public SquareChatActivity activity;
    /**
     * Unbounded, so offer always succeeds; it becomes null after release.
     */
    public LinkedBlockingQueue<SquareEffectIMLinkQueueModel> queue = new LinkedBlockingQueue<>();

    /**
     * 初始化
     *
     * @param activity
     */
    public SquareEffectQueue(SquareChatActivity activity) {
        this.activity = activity;
    }

    /**
     * 开始处理消息
     */
    public synchronized void startProcessing() {

        if (queue == null) {
            return;
        }

        if (queue.size() > 0) {
            processQueue();
        }
    }

    /**
     * 依次取出队列中的消息，进行处理
     */
    public synchronized void processQueue() {

        // poll removes the head even when its event or the activity is null, so such entries are
        // dropped rather than retried; the method recurses until poll returns null.
        SquareEffectIMLinkQueueModel linkQueueModel = queue.poll();

        if (linkQueueModel == null) {

            return;
        }

        if (activity != null && linkQueueModel.getCsLiveEvent() != null) {

            activity.onLiveEvent(linkQueueModel.getCsLiveEvent());
        }

        processQueue();
    }

    /**
     * 清空并释放队列
     */
    public void release() {

        if (queue != null) {
            queue.clear();
            queue = null;
        }
    }

    /**
     * 将指定的事件入队
     *
     * @param csLiveEvent
     */
    public synchronized void enqueue(CSLiveEvent csLiveEvent, int from) {

        if (queue == null) {
            return;
        }

        SquareEffectIMLinkQueueModel linkQueueModel = new SquareEffectIMLinkQueueModel();
        linkQueueModel.setFromType(from);
        linkQueueModel.setCsLiveEvent(csLiveEvent);

        queue.offer(linkQueueModel);
    }
}
