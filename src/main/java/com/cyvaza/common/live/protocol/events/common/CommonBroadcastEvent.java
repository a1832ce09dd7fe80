/*
 * Holds one server-wide broadcast message parsed from a JSONObject. The constructor hands the
 * object to LiveEvent, then copies content, imgUrl, btn, template and level into public fields.
 * The channel, duration and speed fields are not read from the JSON, so they start at -1 and keep
 * that value unless a caller assigns them. toString prints every field.
 */
package com.cyvaza.common.live.protocol.events.common;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 通用的全服广播
 */
public class CommonBroadcastEvent extends LiveEvent {
    public JSONArray content;
    public String imgUrl;
    public JSONArray btn;
    public String template;
    public int level;

    /**
     * 渠道
     */
    public int channel = -1;
    /**
     * 跑马灯运行时间
     */
    public long duration = -1;
    /**
     * 跑马灯速度
     */
    public float speedDPPerSecond = -1;

    public CommonBroadcastEvent(JSONObject object) {
        super(object);

        content = JsonUtils.getJSONArray(object, "content");
        imgUrl = JsonUtils.getString("imgUrl", object);
        btn = JsonUtils.getJSONArray(object, "btn");
        template = JsonUtils.getString("template", object);
        // level is the only field read with an explicit 0 argument; every other key here uses the
        // two-argument getters.
        level = JsonUtils.getInt("level", object, 0);
    }

    @Override
    public String toString() {
        return "CommonBroadcastEvent{" +
                "content=" + content +
                ", imgUrl='" + imgUrl + '\'' +
                ", btn=" + btn +
                ", template='" + template + '\'' +
                ", level='" + level + '\'' +
                ", channel='" + channel + '\'' +
                ", duration='" + duration + '\'' +
                ", speedDPPerSecond='" + speedDPPerSecond + '\'' +
                '}';
    }
}
