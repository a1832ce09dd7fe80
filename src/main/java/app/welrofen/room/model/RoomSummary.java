/*
 * Groups a room's title, its statistics and two users, host and guest, into one object; all four
 * start null and are filled through setters or direct field writes.
 */
package app.welrofen.room.model;

import com.cyvaza.common.live.protocol.model.LiveUser;

/**
 * 描  述：房间摘要，里面主要放置房间和主播的数据的对象
 */
public class RoomSummary {
    /**
     * host and guest are separate LiveUser references, and nothing here requires either to be set.
     */
    public LiveUser host;
    public RoomStatistics statistics;
    public String title;
    public LiveUser guest;

    public String getTitle() {
        return title;
    }

    public RoomStatistics getStatistics() {
        return statistics;
    }

    public LiveUser getGuest() {
        return guest;
    }

    public LiveUser getHost() {
        return host;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHost(LiveUser host) {
        this.host = host;
    }

    public void setStatistics(RoomStatistics statistics) {
        this.statistics = statistics;
    }

    public void setGuest(LiveUser guest) {
        this.guest = guest;
    }
}
