/*
 * A queue entry that pairs one CSLiveEvent with its source type. The two type constants are 4 and
 * 5, which are distinct from the 1 to 3 used in SquareLinkQueueModel.
 */
package com.cyvaza.havefun.message.bean;

import com.cyvaza.havefun.framework.im.CSLiveEvent;

/**
 * 群聊队列结构
 */
public class SquareEffectIMLinkQueueModel {

    public static final int IM_ENTER_EFFECT_QUEUE_TYPE = 4;


    public static final int IM_GIFT_EFFECT_QUEUE_TYPE = 5;

    // 队列来源类型
    public int fromType;
    //IM消息
    public CSLiveEvent csLiveEvent;

    public CSLiveEvent getCsLiveEvent() {
        return csLiveEvent;
    }

    public void setCsLiveEvent(CSLiveEvent csLiveEvent) {
        this.csLiveEvent = csLiveEvent;
    }

    /**
     * fromType is not checked against the constants; any int can be set.
     */
    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
