/*
 * Keeps paging state for the follow room list on top of ConfigBuilder: page number, page size and
 * the lastId and startTime cursors. Both reset paths put page back to 1 and startTime to an empty
 * string, but leave lastId and pageSize unchanged.
 */
package app.havefun.follow.presenter;

import app.cache.ConfigBuilder;
import app.havefun.follow.bean.FootprintRoomBean;

public class FollowListPresenter extends ConfigBuilder<FootprintRoomBean, FollowListPresenter> {


    public String lastId , startTime;


    public  int page ;

    public int pageSize;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }


    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Defaults are page 1, 20 per page and an empty startTime; lastId starts null.
     */
    public FollowListPresenter(){
        this.startTime="";
        this.pageSize = 20;
        this.page = 1 ;
    }



    @Override
    public void reset() {
        super.reset();
        setStartTime("");
        setPage(1);
    }


    public int getPage() {
        return page;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getLastId() {
        return lastId;
    }

    /**
     * Reports pageSize as the ConfigBuilder limit, so setPageSize changes it directly.
     */
    @Override
    public int getLimit() {
        return pageSize;
    }


    /**
     * Clears local state before delegating, unlike reset, which delegates first; it returns
     * whatever super.resetToDefaults returns.
     */
    @Override
    public FollowListPresenter resetToDefaults() {
        setStartTime("");
        setPage(1);
        return super.resetToDefaults();
    }
}
