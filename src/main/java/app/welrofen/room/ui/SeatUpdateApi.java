/*
 * Posts a seat change for one room, sending the seat number and option as decimal strings, and
 * hands the response to the caller's callback.
 */
package app.welrofen.room.ui;

import syvelio.framework.fragment.MageFragment;

import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;

/**
 * <p>描    述：更新直播间的座位请求</p>
 */
public class SeatUpdateApi {

    public SeatUpdateApi() {
    }

    /**
     * Option values are not mapped or checked here; e.g. seatNo 3 and option 1 are sent as "3" and
     * "1".
     */
    public void updateSeat(MageFragment fragment, String roomId, int seatNo, int option, LiveResponseProxy callback) {
        RequestFactory.newPost("hwroom/api/room/modify_seat")
                .bind(fragment)
                .addParam("roomId", roomId)
                .addParam("seatNo", String.valueOf(seatNo))
                .addParam("option", String.valueOf(option))
                .setTag("直播间更新座位信息")
                .execute(callback);
    }

}
