/*
 * Holds one recording's file path, its start and end timestamps and an idle/active status, and
 * derives the duration from the two timestamps.
 */
package app.audio.model;

import app.log.MageLog;

public class AudioFile {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_ACTIVE = 1;
    public String path = "";
    public long startTime = 0;
    public long endTime = 0;
    /**
     * isIdle and isActive test only the two constants, so any other status value makes both return
     * false.
     */
    public int status = STATUS_IDLE;

    public void setPath(String path) {
        this.path = path;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isActive() {
        return status == STATUS_ACTIVE;
    }

    public boolean isIdle() {
        return status == STATUS_IDLE;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("path = " + path +"\n")
                .append("startTime = " + startTime + "\n")
                .append("endTime = " + endTime + "\n")
                .append("status = " + status + "\n")
                .append("duringBySecond = " + getDurationSeconds() + "\n")
                .append("duringByMilliSecond = " + getDurationMilliseconds() + "\n")
                .toString();
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDurationSeconds() {
        // Integer division truncates: startTime 1000 and endTime 3500 give 2500 ms and 2 seconds.
        // If endTime was never set, the result is negative. Each call also logs its inputs.
        long len = (endTime - startTime) / 1000;
        MageLog.infoWithTag("AudioFile" , "startTime = " + startTime + " , endTime = " + endTime + " , len = " + len);
        return len;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDurationMilliseconds() {
        return endTime - startTime;
    }
}
