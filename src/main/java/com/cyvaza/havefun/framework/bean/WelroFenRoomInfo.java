package com.cyvaza.havefun.framework.bean;

import org.json.JSONObject;

import app.util.JsonUtils;

/**
 * A room as it appears in lists (home, relations, quick match): the room info of the voice room
 * filled from a list entry.
 */
public class WelroFenRoomInfo extends com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomInfo {

    /**
     * 列表项：item 为整个列表项，room 为其中的 roomInfo
     */
    public void parserData(JSONObject item, JSONObject room) {
        setRoomId(JsonUtils.getString("roomId", room));
        setRoomUid(JsonUtils.getString("roomUid", room, JsonUtils.getString("uid", item)));
        setTitle(JsonUtils.getString("title", room));
        setCoverUrl(JsonUtils.getString("coverUrl", room));
        setAudienceCount(JsonUtils.getInt("audienceCount", room));
        setRoomPlayType(JsonUtils.getInt("roomPlayType", room, PLAY_TYPE_1));
    }

    /**
     * 房主 uid
     */
    public String getUid() {
        return getRoomUid();
    }

    public int getSumAudienceCount() {
        return getAudienceCount();
    }
}
