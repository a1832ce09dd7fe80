/*
 * Receives a presenter's results: a parsed page with its paging cursor, or an empty, failed or
 * error message.
 */
package app.callback2;

import app.model.FeedItem;

import java.util.List;

public interface FeedView {

    public void showPage(List<FeedItem> list, String last, String startTime) ;

    public void showEmpty(String msg) ;

    public void showLoadFailed(String msg) ;

    public void showError(String msg);

}
