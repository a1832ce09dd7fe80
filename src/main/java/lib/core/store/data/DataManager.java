/*
 * Permission group list data kept in ConfigBuilder's item list.
 */
package lib.core.store.data;

import app.cache.ConfigBuilder;
import app.permission.PermissionGroup;

import java.util.List;

/**
 * 权限列表的数据 (MagePermissionDialog)
 */
public class DataManager extends ConfigBuilder<PermissionGroup, DataManager>
{
    /**
     * 用新的权限组替换列表内容
     */
    public void setData(List<PermissionGroup> list)
    {
        // Clearing first means a null list leaves the data empty rather than unchanged.
        items.clear();
        if (list != null)
            addAllItems(list);
    }
}
