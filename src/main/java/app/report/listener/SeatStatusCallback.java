/*
 * Delivers updated SeatUser entries, or a seat error message.
 */
package app.report.listener;

import app.report.model.SeatUser;

import java.util.List;

public interface SeatStatusCallback {

    void onSeatsUpdated(List<SeatUser> seatUsers);

    void onSeatError(String msg);

}
