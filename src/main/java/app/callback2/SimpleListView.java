/*
 * Displays a title and a list of feed items.
 */
package app.callback2;

import app.model.FeedItem;

import java.util.List;

public interface SimpleListView {

    public void showTitle(String title) ;

    public void showList(List<FeedItem> list) ;

}
