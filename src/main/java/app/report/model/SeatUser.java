/*
 * Pairs a LiveUser with an integer status, which is 0 until set; the public fields can also be
 * written directly.
 */
package app.report.model;

import com.cyvaza.common.live.protocol.model.LiveUser;

public class SeatUser {

    public LiveUser user;

    public int status = 0;

    public void setUser(LiveUser user) {
        this.user = user;
    }

    public LiveUser getUser() {
        return user;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
