/*
 * Mutable holder for one room's data: its id, the host, guest and selected user, a gift name, a
 * count and the seated users.
 */
package live.room.manager;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomState {
    public String roomId;
    public String giftName;
    public LiveUser hostUser;
    public List<LiveUser> users;
    public int count = 0;
    public LiveUser selectedUser;
    public LiveUser guestUser;

    public RoomState() {
        // The list is created once and owned here; setUsers refills it rather than replacing it.
        users = new ArrayList<>();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setGuestUser(LiveUser user) {
        this.guestUser = user;
    }

    public void setSelectedUser(LiveUser user) {
        this.selectedUser = user;
    }

    public LiveUser getSelectedUser() {
        return selectedUser;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public LiveUser getHostUser() {
        return hostUser;
    }

    /**
     * Returns the internal list itself, so callers can change it outside the seat ordering.
     */
    public List<LiveUser> getUsers() {
        return users;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setHostUser(LiveUser hostUser) {
        this.hostUser = hostUser;
    }

    /**
     * Copies the given users, so later changes to the caller's list are not seen. A null argument
     * makes addAll throw.
     */
    public void setUsers(List<LiveUser> users) {
        this.users.clear();
        this.users.addAll(users);
        // keep the users ordered by seat
        Collections.sort(this.users, new Comparator<LiveUser>() {
            @Override
            public int compare(LiveUser o1, LiveUser o2) {
                // Sorts ascending by seat: seats 3, 1, 2 end as 1, 2, 3. The sort is stable, so
                // users with the same seat keep their input order.
                return o1.getSeatIndex() - o2.getSeatIndex();
            }
        });
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public LiveUser getGuestUser() {
        return guestUser;
    }
}
