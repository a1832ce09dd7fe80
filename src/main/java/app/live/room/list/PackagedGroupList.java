/*
 * ConfigBuilder of UserPairInfo items whose createDefaults returns fresh defaults with mode 0 and
 * a limit of 20.
 */
package app.live.room.list;

import app.cache.ConfigBuilder;
import app.cache.defaults.CacheDefaults;
import app.report.model.UserPairInfo;

public class PackagedGroupList extends ConfigBuilder<UserPairInfo, PackagedGroupList>
{
    @Override
    public CacheDefaults createDefaults()
    {
        CacheDefaults defaults = new CacheDefaults();
        defaults.setMode(0);
        defaults.setLimit(20);
        return defaults;
    }
}
