/*
 * Reads the common event fields and a "roomId" string.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import org.json.JSONObject;

public class LiveRoomOverEvent extends LiveEvent {

    /**
     * Hides LiveEvent.roomId; the getter and setter below override the base ones and use this
     * field.
     */
    public String  roomId;

    public LiveRoomOverEvent(JSONObject jsonObject){
        super(jsonObject);
        roomId = JsonUtils.getString("roomId",jsonObject);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
