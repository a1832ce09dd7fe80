/*
 * Starts the KV store and CacheManager, then follows the configured key "gallery_cache". The test
 * checks that the key maps to a "gallery" folder under the app cache directory, created with a
 * .nomedia marker. The path must still resolve after CacheStorage forgets its in-memory list.
 * Finally, deleting by key reports the bytes removed and removes the folder.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.kv.MmkvStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheManagerTest {

    @Test
    public void configuredCacheDirIsCreatedFoundByNameAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The KV store is started before CacheManager.init, because the cache path is later read
        // back from it.
        MmkvStore.initialize(app);
        CacheManager.getInstance().init(app);

        File dir = CacheManager.getInstance().getCacheFile("gallery_cache");
        assertEquals(new File(app.getCacheDir(), "gallery").getAbsolutePath(), dir.getAbsolutePath());
        assertTrue(dir.isDirectory());
        assertTrue(new File(dir, ".nomedia").exists());

        // the in-memory list forgets the entry, the path stays readable from the KV store
        CacheStorage.getInstance().clearCaches();
        assertEquals(dir.getAbsolutePath(), CacheManager.getInstance().getCachePath("gallery_cache"));

        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(new byte[10]);
        }
        // The one file holds 10 bytes, so the returned 10 is the total size deleted.
        assertEquals(10, CacheManager.getInstance().deleteCacheByKey("gallery_cache"));
        assertFalse(dir.exists());
    }
}
