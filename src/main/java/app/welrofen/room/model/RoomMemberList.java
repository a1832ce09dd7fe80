/*
 * Holds a member count and a list of users, exposed both as public fields and through getters and
 * setters.
 */
package app.welrofen.room.model;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描  述：房间成员
 */
public class RoomMemberList {
    public int total;
    public List<LiveUser> members;

    /**
     * Starts with an empty list so getMembers returns a non-null list until someone sets members
     * to null.
     */
    public RoomMemberList() {
        members = new ArrayList<>();
    }

    public int getTotal() {
        return total;
    }

    public List<LiveUser> getMembers() {
        return members;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setMembers(List<LiveUser> members) {
        this.members = members;
    }
}
