/*
 * Decodes a user chat message: content, rich text, and the sender profile from the nested sender
 * object. msgText is set by neither constructor.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间相关消息
 */
public class UserMsgEvent extends LiveEvent {

    public LiveUser sender = new LiveUser();
    public String content;

    public UserMsgEvent() {}

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getRichText() {
        return richText;
    }

    public String richText;
    public String msgText;

    public UserMsgEvent(JSONObject obj) {
        super(obj);

        content = JsonUtils.getString("content", obj);
        richText = JsonUtils.getString("richText", obj);
        try {
            // A missing sender object throws; the error is printed, and sender stays the blank
            // LiveUser created at declaration.
            sender.parseJson(obj.getJSONObject("sender"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
