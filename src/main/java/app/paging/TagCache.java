/*
 * Process-wide store of parsed hot tags. HotTagPresenter resets and refills it, and FeedPage
 * checks its item count before adding or removing its tag row.
 */
package app.paging;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.model.HotTag;

public class TagCache extends ConfigBuilder<HotTag, TagCache> {

    public static TagCache instance ;

    public static TagCache getInstance(){

        // Created on the first call and reused afterwards.
        if(instance == null){

            instance = new TagCache() ;
        }

        return instance;
    }

    @Override
    public CacheDefaults createDefaults() {
        CacheDefaults defaults = new CacheDefaults() ;
        defaults.setCount(1);
        return defaults;
    }

    /**
     * Starts at -1, which matches no list index.
     */
    public int selectedIndex = -1 ;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
