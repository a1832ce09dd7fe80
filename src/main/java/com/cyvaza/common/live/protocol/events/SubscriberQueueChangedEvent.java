/*
 * Built in code with msgType MSG_TYPE_3002; queueSize stays 0 until setQueueSize is called, and
 * the setter does no range check.
 */
package com.cyvaza.common.live.protocol.events;

/**
 * 观众队列人数发生变化
 */

public class SubscriberQueueChangedEvent extends LiveEvent {

    /**
     * 队列人数
     */
    public int queueSize = 0;


    public SubscriberQueueChangedEvent() {
        super(MSG_TYPE_3002);
    }


    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public int getQueueSize() {
        return queueSize;
    }


}
