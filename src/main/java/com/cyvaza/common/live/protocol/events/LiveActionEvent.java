/*
 * General live event distinguished by actionType; none of its constructors read actionType, so
 * callers set it with setActionType, and subclasses pick a message type through the int
 * constructor.
 */
package com.cyvaza.common.live.protocol.events;

import org.json.JSONObject;

/**
 * 直播通用事件
 *
 */

public class LiveActionEvent extends LiveEvent {

    /**
     * 事件类型，用于区分具体的Action
     */
    public int actionType;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

    public LiveActionEvent() {
    }


    public LiveActionEvent(JSONObject jsonObject) {
        super(jsonObject);
    }


    public LiveActionEvent(int msgType) {
        super(msgType);
    }
}
