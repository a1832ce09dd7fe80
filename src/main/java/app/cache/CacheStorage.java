/*
 * Keeps the registered CacheEntry list in memory and passes each entry's name and path to
 * MmkvStore. Lookups fall back to that store when a name is not found in the list.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.cache.entry.CacheEntry;
import app.kv.MmkvStore;
import app.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 缓存内容读取DB或者数据结构中
 */
public class CacheStorage {
    public final String TAG = "CacheStorage";
    public static CacheStorage instance;

    public CacheStorage() {
        caches = new ArrayList<>();
    }

    public static CacheStorage getInstance() {
        if (instance == null) {
            instance = new CacheStorage();
        }
        return instance;
    }

    public ArrayList<CacheEntry> caches;

    public void addCache(@NonNull CacheEntry cacheEntry) {
        caches.add(cacheEntry);
        // Written under this class's TAG, with the entry name as the key.
        MmkvStore.getInstance().putString(TAG, cacheEntry.getName(), cacheEntry.getPath());
    }

    public ArrayList<CacheEntry> getCaches() {
        return caches;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("--------CacheDir---------\n");
        for (CacheEntry entry : caches) {
            builder.append(entry.toString() + "\n");
        }
        return builder.toString();
    }

    public void clearCaches() {
        if (caches != null) {
            caches.clear();
        }
    }

    public String getCachePath(String name) {
        String result = null;
        int type = -1;
        // There is no break, so if several entries share a name, the last one's path and type win;
        // name must be non-null once the list has entries.
        for (int i = 0; i < caches.size(); i++) {
            CacheEntry entry = caches.get(i);
            if (name.equals(entry.getName())) {
                result = entry.getPath();
                type = entry.getType();
            }
        }

        // type stays -1 on this fallback, so the directory recreation below applies only to
        // matches found in the list.
        if (CommonUtils.isBlank(result)) {
            result = MmkvStore.getInstance().getString(TAG, name);
        }

        // 4: SandBoxFile
        if ((type == 4
                || type == 4) && !CommonUtils.isBlank(result)) {
            // For internal files-directory entries, the directory is recreated if it is gone, for
            // example after deleteCacheDir, so callers receive an existing path.
            File file = new File(result);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        return result;
    }
}
