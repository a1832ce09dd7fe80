/*
 * Paging state for a channel list: the page number, page size and server cursor that
 * ChannelPresenter.loadChannelPage sends. Unlike FeedPage, it adds no placeholder rows.
 */
package app.paging;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.model.FeedItem;

import java.util.List;

public class HotTagPage extends ConfigBuilder<FeedItem, HotTagPage> {

    public String startTime ;

    public String lastId ;

    @Override
    public CacheDefaults createDefaults() {
        // Starts at page 1 with 20 rows per page.
        CacheDefaults defaults = new CacheDefaults() ;
        defaults.setCount(1);
        defaults.setLimit(20);
        return defaults;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLastId() {
        return lastId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void resetToFirstPage(){
        setCount(1);
        setLastId("");
        setStartTime("");
    }

    /**
     * Appends the new rows, then stores the cursor for the next request.
     */
    public void update(List<FeedItem> list, String lastId, String startTime){

        addAllItems(list);

        setLastId(lastId);

        setStartTime(startTime);

    }

}
