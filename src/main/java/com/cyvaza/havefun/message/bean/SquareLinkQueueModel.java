/*
 * A queue entry that carries a batch of HWEntityMessage with its source type: opening the window
 * (1), history (2) or IM messages (3).
 */
package com.cyvaza.havefun.message.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊队列结构
 */
public class SquareLinkQueueModel {

    /**
     * 打开窗口
     */
    public static final int OPEN_LIST_QUEUE_TYPE = 1;

    /**
     * 历史消息
     */
    public static final int HISTORY_LIST_QUEUE_TYPE = 2;

    /**
     * IM消息类型
     */
    public static final int IM_MSG_QUEUE_TYPE = 3;


    // 队列来源类型
    public int fromType;
    //消息实体
    public List<HWEntityMessage> messageList = new ArrayList<>();

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Returns the list object itself, which starts empty; there is no setter, so callers add
     * messages in place.
     */
    public List<HWEntityMessage> getMessageList() {
        return messageList;
    }


}
