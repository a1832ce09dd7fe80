/*
 * Holds loaded FamilyBean items with the same paging cursor as the relation list pages: a page
 * count starting at 1, 20 items per page, and lastId and startTime strings.
 */
package app.voice.list;

import app.lorlavan.message.model.FamilyBean;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;

import java.util.List;

public class VoiceListPage extends ConfigBuilder<FamilyBean, VoiceListPage>
{

    public String lastId;

    public String startTime;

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

    public void reset() {
        setCount(1);
        setLastId("");
        setStartTime("");
    }

    /**
     * Appends one page and stores the cursor returned with it; reset clears the cursor and goes
     * back to page 1.
     */
    public void update(List<FamilyBean> familyList, String tt, String startTime) {
        addAllItems(familyList);
        setLastId(tt);
        setStartTime(startTime);
    }
}
