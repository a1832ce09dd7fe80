/*
 * Generic fluent builder that holds a list of param items plus a count, a limit and an enabled
 * flag seeded from CacheDefaults. clazz is the subclass type that setters cast this to, so calls
 * can be chained. Subclasses supply their own defaults by overriding createDefaults. reset
 * restores those defaults and empties the items.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.cache.defaults.CacheDefaults;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfigBuilder<param, clazz> {
    public List<param> items = new ArrayList<>();
    public int count;
    public int limit;
    public boolean enabled;
    public CacheDefaults defaults;

    public ConfigBuilder() {
        // createDefaults runs inside this constructor, before the subclass's own field
        // initializers, so an override must not rely on subclass fields.
        defaults = createDefaults();
        if (defaults == null) {
            defaults = new CacheDefaults();
        }
        // count, limit and enabled are independent of items: getCount returns this counter, while
        // getItemCount returns the list size.
        count = defaults.getDefaultCount();
        limit = defaults.getDefaultLimit();
        enabled = defaults.isDefaultEnabled();
    }

    public List<param> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public clazz increment() {
        // increment and decrement never compare count with limit, so count can pass it or go
        // negative.
        this.count += 1;
        return (clazz) this;
    }

    public clazz decrement() {
        this.count -= 1;
        return (clazz) this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void reset() {
        resetToDefaults();
    }

    public clazz resetToDefaults() {
        count = defaults.getDefaultCount();
        limit = defaults.getDefaultLimit();
        enabled = defaults.isDefaultEnabled();
        items.clear();
        return (clazz) this;
    }

    public clazz setEnabled(boolean enabled) {
        this.enabled = enabled;
        return (clazz) this;
    }

    public clazz removeAt(int index) {
        items.remove(index);
        return (clazz) this;
    }

    public clazz setCount(int count) {
        this.count = count;
        return (clazz) this;
    }

    public clazz addAllItems(@NonNull List<param> items) {
        // Null or empty lists are ignored rather than throwing.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        return (clazz) this;
    }

    public clazz addItem(@NonNull param item) {
        if (item != null) {
            this.items.add(item);
        }
        return (clazz) this;
    }

    public clazz insertItem(int index, @NonNull param item) {
        if (item != null) {
            // index must be between 0 and size, otherwise ArrayList throws
            // IndexOutOfBoundsException; null items are skipped.
            this.items.add(index, item);
        }
        return (clazz) this;
    }

    public param getItem(int index) {
        return items.get(index);
    }

    public CacheDefaults createDefaults() {
        return null;
    }

}
