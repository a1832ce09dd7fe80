/*
 * Join step for one room id. execute does not call the base, so it never marks the task
 * successful; it only reports whether the id is non-empty. complete later records the outcome and
 * logs the matching join message with the room id.
 */
package live.room.task;

/**
 * 加入直播间任务.
 */
public class JoinRoomTask extends RoomTask {

    /**
     * 直播间id.
     */
    public String roomId;

    /**
     * 是否需要自动重构.
     */
    public boolean autoRetry;


    /**
     * autoRetry is only stored; the shown code reads it only through isAutoRetry.
     */
    public JoinRoomTask(String roomId, boolean autoRetry) {
        setStatus(RoomTask.TYPE_JOIN);
        setMessage("任务：加入直播间");
        this.roomId = roomId;
        this.autoRetry = autoRetry;
    }

    public void onJoinFailed(String roomId) {
        log("JOIN: joinLiveRoom() 调用失败!");
        log("JOIN: roomId = " + roomId);
    }

    /**
     * 获取直播间id.
     */
    public String getRoomId() {
        return roomId;
    }


    public boolean isAutoRetry() {
        return autoRetry;
    }

    public void onJoinSuccess(String roomId) {
        log("JOIN: joinLiveRoom() 调用成功!");
        log("JOIN: roomId = " + roomId);
    }

    public void onJoined(String roomId) {
        log("JOIN: 加入成功! roomId = " + roomId);
    }


    /**
     * A room can be joined only with a room id.
     */
    public boolean isStateEnabled() {
        // Null and empty ids both give false.
        return roomId != null && roomId.length() > 0;
    }

    @Override
    public boolean execute() {
        return isStateEnabled();
    }

    /**
     * Records the result of the join call.
     */
    public void complete(boolean success) {
        // The flag is set before logging, so isSuccess already reflects the result when
        // onJoinSuccess or onJoinFailed runs.
        setSuccess(success);
        if (success) {
            onJoinSuccess(roomId);
        } else {
            onJoinFailed(roomId);
        }
    }
}
