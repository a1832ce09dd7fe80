/*
 * Holds the list of users who liked the current user's voice. Paging uses only count and limit,
 * which LikeListPresenter sends as page_no and page_size.
 */
package app.relation.list;

import app.relation.bean.RelationUser;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.util.CommonUtils;

import java.util.List;

/**
 * Description : 赞过我的人列表页面信息类
 */
public class LikeListPage extends ConfigBuilder<RelationUser, LikeListPage> {

    /**
     * Appends the items only; this page keeps no last-id or start-time cursor.
     */
    public void update(List<RelationUser> familyList, String tt, String startTime) {
        addAllItems(familyList);
    }

    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setCount(1);
        defaults.setLimit(20);
        return defaults;
    }

    public boolean hasUnfollowed() {
        // Becomes true at the first entry whose isFollow is "0", compared ignoring case.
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
        // Only the page number goes back to 1.
        setCount(1);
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
