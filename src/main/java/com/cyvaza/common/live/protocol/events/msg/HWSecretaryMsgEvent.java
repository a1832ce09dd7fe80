/*
 * Room-secretary notice with content, button label, template kind, image URL and event id.
 * Instances come either from the no-arg constructor plus setters, or from the JSON constructor,
 * which reads each field from the key of the same name.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * 直播间相关消息
 * 直播间房管消息
 */
public class HWSecretaryMsgEvent extends LiveEvent {

    // 消息的内容。
    // 有2种情况：1.直播间被封号，2.直播间被关注了
    public String content;

    // 按钮名称。1.直播间被封号，没有btn， 2. 直播间被关注了，则展示此按钮，
    // 点击后进入对方的主页
    public String btn;

    public int template; // 1: 通告贴，2:系统消息卡片，3:PB对象

    public String imgUrl;  //template处理逻辑

    public String eventId; // 事件id

    /**
     * Leaves every field at its Java default (null strings, template 0) and does not take the
     * LiveEvent(JSONObject) path, so callers fill it through the setters.
     */
    public HWSecretaryMsgEvent() {}

    public String getBtn() {
        return btn;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public HWSecretaryMsgEvent(JSONObject obj) {
        super(obj);

        content = JsonUtils.getString("content", obj);
        btn = JsonUtils.getString("btn", obj);
        template = JsonUtils.getInt("template", obj);
        imgUrl = JsonUtils.getString("imgUrl", obj);
        eventId = JsonUtils.getString("eventId", obj);
    }
}
