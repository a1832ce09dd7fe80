package app.cache.defaults;

/**
 * Starting values a ConfigBuilder takes (and returns to on reset): count (the first page), limit
 * (the page size) and mode (1 = enabled).
 */
public class CacheDefaults {

    public int count = 1;
    public int limit = 20;
    public int mode = 0;

    public int getDefaultCount() {
        return count;
    }

    public int getDefaultLimit() {
        return limit;
    }

    public boolean isDefaultEnabled() {
        return mode == 1;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
