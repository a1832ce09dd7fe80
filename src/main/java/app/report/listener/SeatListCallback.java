/*
 * Delivers a LiveUser seat list, an error with code and message, or completion.
 */
package app.report.listener;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.List;

public interface SeatListCallback {

    void onSeatsLoaded(List<LiveUser> seats);

    void onError(int code, String msg);

    void onComplete();

}
