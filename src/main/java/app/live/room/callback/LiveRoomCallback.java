/*
 * Declares the callbacks a live-room screen receives. They cover joining, leaving, closing and
 * errors for a room, whole-list and single-user changes to the audience, kicks, changes to seat
 * status, occupant and name, and user messages. Many of them take a Context along with a room id
 * or a user string, and list updates arrive as LiveUser lists.
 */
package app.live.room.callback;

import android.content.Context;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.List;

/**
 * 直播live界面事件回调
 */
public interface LiveRoomCallback
{

    void onRoomJoined(Context context, String roomId);

    void onUsersUpdated(List<LiveUser> userList);

    void onUserUpdated(LiveUser user);

    void onUserKicked(LiveUser user);

    void onRoomClosed();

    void onRoomError(Context context, String roomId, String errorMessage);

    void onRoomLeft(Context context, String roomId);

    void onSeatUpdated(Context context, String user, int status, String seatName);

    void onSeatUserChanged(Context context, String user, int seatIdx, String seatName);

    void onSeatChanged(Context context, int userIdx, String seatName);

    void onUserListReset(List<LiveUser> userList);

    void onUserEntered(LiveUser user);

    void onUserLeft(LiveUser user);

    void onUserMessage(Context context, String user, String message);

    void onSeatNameChanged(Context context, int position, String name);
}
