/*
 * Parses a prop marquee event from a JSONObject, copying content, imgUrl, template and level. It
 * mirrors CommonBroadcastEvent but has no btn array, and it keeps speed as a screen-percent value
 * rather than dp per second. channel, duration and speedScreenPercent are not read here and stay
 * -1 unless a caller assigns them.
 */
package com.cyvaza.common.live.protocol.events.common;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 道具跑马灯
 */
public class HWBroadcastServiceChangeEvent extends LiveEvent {
    public JSONArray content;
    public String imgUrl;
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
    public float speedScreenPercent = -1;

    public HWBroadcastServiceChangeEvent(JSONObject object) {
        super(object);

        content = JsonUtils.getJSONArray(object, "content");
        imgUrl = JsonUtils.getString("imgUrl", object);
        template = JsonUtils.getString("template", object);
        // As in CommonBroadcastEvent, level is the one key read with an explicit 0 argument.
        level = JsonUtils.getInt("level", object, 0);
    }

    @Override
    public String toString() {
        return "HWBroadcastServiceChangeEvent{" +
                "content=" + content +
                ", imgUrl='" + imgUrl + '\'' +
                ", template='" + template + '\'' +
                ", level=" + level +
                ", channel=" + channel +
                ", duration=" + duration +
                ", speedScreenPercent=" + speedScreenPercent +
                '}';
    }
}
