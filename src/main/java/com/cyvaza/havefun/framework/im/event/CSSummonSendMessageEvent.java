/*
 * Wraps a send-message event by keeping the whole JSON object as its message, after the base class
 * has read it.
 */
package com.cyvaza.havefun.framework.im.event;

import com.cyvaza.havefun.framework.im.CSLiveEvent;

import org.json.JSONObject;

public class CSSummonSendMessageEvent extends CSLiveEvent {
    public JSONObject message;

    public CSSummonSendMessageEvent(JSONObject jsonObject) {
        super(jsonObject);
        // Stores the same JSONObject reference, not a copy, so later changes to it show through
        // getMessage.
        this.setMessage(jsonObject);
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }

    public JSONObject getMessage() {
        return message;
    }
}
