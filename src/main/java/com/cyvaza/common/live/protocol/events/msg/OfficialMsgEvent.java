/*
 * Official notice whose only payload is the string under the content key, read after the LiveEvent
 * constructor has run on the same object.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * 官方消息
 */
public class OfficialMsgEvent extends LiveEvent {

    public String content;
    public OfficialMsgEvent(JSONObject obj) {
        super(obj);
        content = JsonUtils.getString("content", obj);
    }
}
