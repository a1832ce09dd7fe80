/*
 * Room-exit counterpart of the entry event: it holds the room id being left, and its constructor
 * stamps message type 3011.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

public class RoomExitEvent extends LiveEvent {
    public String roomId;

    public RoomExitEvent(String roomId) {
        this.roomId = roomId;
        setMsgType(3011);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
