/*
 * Holds the loaded fan list and the paging cursor that RelationListPresenter.loadFansList sends:
 * count as page_no, limit as page_size, and lastId and startTime as last_id and start_time. update
 * appends a page and stores the cursor the server returned, and reset rewinds to page one with
 * empty cursor strings.
 */
package app.relation.list;

import app.relation.bean.RelationUser;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.util.CommonUtils;

import java.util.List;

/**
 * Description : 粉丝列表页面信息类
 */
public class FansListPage extends ConfigBuilder<RelationUser, FansListPage> {

    public String lastId;

    public String startTime;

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

    /**
     * 用来校验列表中有没有 isFollow 为 "0" 的用户（有任何一个就行）
     */
    public boolean hasUnfollowed() {
        // Stops at the first match, compared ignoring case; an empty list, or entries whose
        // isFollow is null, give false.
        boolean result = false;
        for (int i = 0; i < getItemCount(); i++) {
            if ("0".equalsIgnoreCase(getItem(i).getIsFollow())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void reset() {
        setCount(1);
        setLastId("");
        setStartTime("");
    }

    public int indexOfUid(String uid) {
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            // Entries with a blank uid are passed over before equals is called on them. The result
            // is the first matching index or -1; for example, uids "", "7", "9" searched for "9"
            // give 2.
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
