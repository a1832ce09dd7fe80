/*
 * Receives a parsed footprint-room page plus the server's lastId and startTime cursors, or an
 * error.
 */
package app.havefun.follow.callback;

import app.havefun.follow.bean.FootprintRoomBean;

import java.util.List;

public interface FootprintListCallback {
    void onFootprintRoomsLoaded(List<FootprintRoomBean> roomBeans, String lastId, String startTime);

    void onFootprintRoomsError(String message);
}
