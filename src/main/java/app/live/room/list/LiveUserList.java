package app.live.room.list;

import com.cyvaza.common.live.protocol.model.LiveUser;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;

public class LiveUserList extends ConfigBuilder<LiveUser, LiveUserList>
{
    /**
     * Defaults to true. isRefreshing reads this field, and because it is public it can also be set
     * directly.
     */
    public boolean refreshing = true;

    public void setRefreshing(boolean refreshing)
    {
        this.refreshing = refreshing;
    }

    /**
     * Overrides the builder defaults for this list with mode 1 and a limit of 10.
     */
    @Override
    public CacheDefaults createDefaults()
    {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setMode(1);
        defaults.setLimit(10);
        return defaults;
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }
}
