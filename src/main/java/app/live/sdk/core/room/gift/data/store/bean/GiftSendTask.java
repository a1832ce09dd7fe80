/*
 * Holds one queued gift send: the count, the receiver ids as one string, the receiving users, the
 * gift and the room, plus the whole and start strings and the continuous flag. All fields are
 * public and are set together by the constructor.
 */
package app.live.sdk.core.room.gift.data.store.bean;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

import app.live.panel.model.GiftProp;

/**
 * 礼物发送队列中的一项：礼物、数量、接收者和房间
 */
public class GiftSendTask {
    public int num;
    public String whole;
    public String toUids;
    public ArrayList<LiveUser> users;
    public GiftProp prop;
    public String roomId;
    public String start;
    public boolean continuous;

    public GiftSendTask(int num, String whole, String toUids, ArrayList<LiveUser> users, GiftProp prop,
                        String roomId, String start, boolean continuous) {
        this.num = num;
        this.whole = whole;
        this.toUids = toUids;
        // The users list is stored as given, not copied, so later changes by the caller show up
        // here.
        this.users = users;
        this.prop = prop;
        this.roomId = roomId;
        this.start = start;
        this.continuous = continuous;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getWhole() {
        return whole;
    }

    public String getToUids() {
        return toUids;
    }

    public ArrayList<LiveUser> getUsers() {
        return users;
    }

    public GiftProp getProp() {
        return prop;
    }

    public String getRoomId() {
        return roomId;
    }
}
