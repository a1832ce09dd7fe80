/*
 * Parses a room mode switch. The room id, server timestamp, the modes before and after the switch,
 * and two text fields (content and tips) are copied from top-level keys into public fields, with
 * plain getters and setters over them. No value is derived or checked, so fromMode and toMode can
 * be equal or any int the JSON carries.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * Description:直播间模式切换事件
 */
public class WelroFenRoomModelChangeEvent extends LiveEvent {
    /**
     * roomId
     * 房间id
     */
    public String roomId;

    /**
     * 服务器时间
     */
    public long serverTS;

    /**
     * fromMode
     * 切换前的模式
     */
    public int fromMode;

    /**
     * toMode
     * 切换后的模式
     */
    public int toMode;

    /**
     * content
     * 提示文案
     */
    public String content;

    /**
     * tips
     * 提示
     */
    public String tips;

    /**
     * Each key is read independently, so a missing key affects only its own field, in whatever way
     * JsonUtils handles it.
     */
    public WelroFenRoomModelChangeEvent(JSONObject object) {
        super(object);

        roomId = JsonUtils.getString("roomId", object);
        serverTS = JsonUtils.getLong("serverTS", object);
        fromMode = JsonUtils.getInt("fromMode", object);
        toMode = JsonUtils.getInt("toMode", object);
        content = JsonUtils.getString("content", object);
        tips = JsonUtils.getString("tips", object);
    }

    public void setServerTS(long serverTS) {
        this.serverTS = serverTS;
    }

    public void setFromMode(int fromMode) {
        this.fromMode = fromMode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getContent() {
        return content;
    }

    public int getFromMode() {
        return fromMode;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getServerTS() {
        return serverTS;
    }

    public String getTips() {
        return tips;
    }

    public int getToMode() {
        return toMode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToMode(int toMode) {
        this.toMode = toMode;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
