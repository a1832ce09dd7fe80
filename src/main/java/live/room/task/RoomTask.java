/*
 * Base task record for the room lifecycle: a status code from the TYPE_ constants, a success flag
 * and a message. execute marks the task successful and returns true. Subclasses set their status
 * and message in their constructors and write log lines through log under one fixed tag.
 */
package live.room.task;

import app.log.MageLog;

/**
 * 直播间任务.
 */
public class RoomTask {

    public static final int TYPE_INIT = 10;

    public static final int TYPE_JOIN = 11;

    public static final int TYPE_LEAVE = 12;

    public static final int TYPE_DESTROY = 13;

    /**
     * -1 until a constructor or setStatus assigns one of the TYPE_ values.
     */
    public int status = -1;

    /**
     * 任务执行结果true  false.
     */
    public boolean success = false;

    /**
     * 任务执行信息.
     */
    public String message;


    public RoomTask() {

    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public RoomTask(int status) {
        this.status = status;
    }


    /**
     * Every task logs under the tag LiveRoomTask via MageLog, so their lines can be filtered
     * together.
     */
    public void log(String msg) {
        MageLog.infoWithTag("LiveRoomTask", msg);
    }

    public RoomTask(String message, int status) {
        this.status = status;
        this.message = message;
    }


    /**
     * Runs the task's own step; the presenter finishes the task afterwards.
     */
    public boolean execute() {
        setSuccess(true);
        return true;
    }
}
