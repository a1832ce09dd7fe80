/*
 * Leave step for a room, carrying the room id, forced and silent flags, and a reason code that
 * stays -1 until setReason is called. start logs the leave success message, and isViewEnabled is
 * the inverse of forced. execute is not overridden, so the base version marks the task successful.
 */
package live.room.task;

/**
 * 离开直播间任务.
 */
public class LeaveRoomTask extends RoomTask {


    public String roomId;

    public boolean forced;

    public boolean silent;

    /**
     * -1 means no reason has been set.
     */
    public int reason = -1;

    public LeaveRoomTask(String roomId, boolean forced, boolean silent) {
        setStatus(RoomTask.TYPE_LEAVE);
        setMessage("任务：离开直播间");
        this.roomId = roomId;
        this.forced = forced;
        this.silent = silent;
    }


    public void onLeaveFailed(int reason) {
        log("LEAVE: leaveLiveRoom() 调用失败!");
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }

    public String getRoomId() {
        return roomId;
    }


    public void onLeaveSuccess() {
        log("LEAVE: leaveLiveRoom() 调用成功!");
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isSilent() {
        return silent;
    }

    public void onLeft() {
        log("LEAVE: 成功离开直播间!");
    }



    /**
     * A forced leave takes the view down at once; otherwise the view stays until the room is left.
     */
    public boolean isViewEnabled() {
        return !forced;
    }

    public void start() {
        onLeaveSuccess();
    }
}
