/*
 * Parses a room pendant setting that carries only a background image address, read from the bgUrl
 * key through setBgUrl in the constructor.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

public class WelroFenRoomPendantSettingEvent extends LiveEvent {
    /**
     * 背景图地址
     */
    public String bgUrl;

    public WelroFenRoomPendantSettingEvent(JSONObject json) {
        super(json);
        setBgUrl(JsonUtils.getString("bgUrl", json));
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }
}
