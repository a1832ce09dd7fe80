/*
 * Signals that a room's info changed, carrying just the room id read from JSON; setRoomId lets a
 * caller replace it afterwards.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * 更新直播房间信息
 */
public class UpdateLiveRoomInfoEvent extends LiveEvent {

    public String roomId;
    public UpdateLiveRoomInfoEvent(JSONObject obj) {
        super(obj);

        roomId = JsonUtils.getString("roomId", obj);
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
