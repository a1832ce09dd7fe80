/*
 * A Runnable base that carries a target row index and a message for a subclass's run() to act on.
 * Each constructor sets at most one of the two. The other field keeps its default, 0 or null,
 * until its setter is called.
 */
package chat.update;

import com.cyvaza.havefun.message.bean.HWEntityMessage;

/**
 * 操作目标为单个消息的动作
 */

public abstract class IndexedMessageTask implements Runnable {

    /**
     * 动作操作的数据项下标
     */
    public int index;

    /**
     * 动作操作的数据项内容
     */
    public HWEntityMessage message;

    public IndexedMessageTask() {
    }

    public IndexedMessageTask(int index) {
        this.index = index;
    }

    public IndexedMessageTask(HWEntityMessage message) {
        this.message = message;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public HWEntityMessage getMessage() {
        return message;
    }

    public void setMessage(HWEntityMessage message) {
        this.message = message;
    }
}
