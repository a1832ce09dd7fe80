/*
 * Delivers one page of SeatMember entries for a page number, or a count.
 */
package app.report.listener;

import app.report.model.SeatMember;

import java.util.List;

public interface PageListCallback {

    void onPageLoaded(int targetPage, List<SeatMember> members);

    void onCountLoaded(int count);

}
