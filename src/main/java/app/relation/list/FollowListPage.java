/*
 * Holds the loaded follow list and the paging cursor sent by RelationListPresenter.loadFollowList:
 * count as page_no, limit as page_size, and lastId and startTime as last_id and start_time.
 */
package app.relation.list;

import app.relation.bean.RelationUser;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.util.CommonUtils;

import java.util.List;

/**
 * Description : 关注列表页面信息类
 */
public class FollowListPage extends ConfigBuilder<RelationUser, FollowListPage> {

    public String lastId;

    public String startTime;

    /**
     * Appends a page and keeps the lastId and startTime from that response for the next request.
     */
    public void update(List<RelationUser> familyList, String tt, String startTime) {
        addAllItems(familyList);
        setLastId(tt);
        setStartTime(startTime);
    }

    public void setLastId(String tt) {
        this.lastId = tt;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public CacheDefaults createDefaults() {
        // Page numbering starts at 1 with 20 items per page, so a first request sends page_no=1
        // and page_size=20.
        CacheDefaults defaults = new CacheDefaults();
        defaults.setCount(1);
        defaults.setLimit(20);
        return defaults;
    }

    public String getLastId() {
        return lastId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void reset() {
        // Rewinds to the first page with empty cursor strings; the held items are not touched
        // here.
        setCount(1);
        setLastId("");
        setStartTime("");
    }

    public int indexOfUid(String uid) {
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if(CommonUtils.isBlank(getItem(i).getUid())){
                continue;
            }
            if (getItem(i).getUid().equals(uid)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
