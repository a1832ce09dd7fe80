/*
 * Lazily created single repository of Item objects, with storage and indexed access inherited from
 * ConfigBuilder; findById adds a lookup by id.
 */
package app.picker.store;

import app.cache.ConfigBuilder;
import app.picker.item.Item;

/**
 * Item 的单例数据仓库
 */
public class ItemRepository extends ConfigBuilder<Item, ItemRepository> {

    public static ItemRepository instance = null;

    public static ItemRepository getInstance() {
        if (instance == null) {
            instance = new ItemRepository();
        }
        return instance;
    }

    /**
     * Linear scan that returns the first matching id, or null when nothing matches or the store is
     * empty.
     */
    public Item findById(int id) {
        for (int i = 0; i < getItemCount(); i++) {
            Item item = getItem(i);
            if (item.getId() == id) return item;
        }
        return null;
    }

}
