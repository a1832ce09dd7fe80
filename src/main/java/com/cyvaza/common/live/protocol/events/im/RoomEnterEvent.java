/*
 * Room-entry event that holds a room id; constructing it stamps message type 3010 through the
 * inherited setMsgType.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

public class RoomEnterEvent extends LiveEvent {

    public String roomId;

    public RoomEnterEvent(String roomId) {
        this.roomId = roomId;
        setMsgType(3010);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
