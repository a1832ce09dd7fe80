/*
 * Exercises MmkvStore, a singleton key-value store that is initialized once with the application.
 * Its getters and setters take an optional namespace before the key. The puts chain, since each
 * put returns an object that accepts further puts.
 */
package app.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmkvStoreTest {

    @Test
    public void valuesAreKeptPerNamespace() {
        // initialize must run before getInstance; here it receives Robolectric's application.
        MmkvStore.initialize(RuntimeEnvironment.getApplication());
        MmkvStore store = MmkvStore.getInstance();
        // The form without a namespace writes to a default one, so "name" there and "name" under
        // "user" are separate entries.
        store.putString("name", "default").putString("user", "name", "alice").putInt("user", "level", 7);
        store.putLong("splash_cache", "last_duration", 3000L);

        assertEquals("default", store.getString("name"));
        assertEquals("alice", store.getString("user", "name"));
        assertEquals(7, store.getInt("user", "level"));
        assertEquals(3000L, store.getLong("splash_cache", "last_duration"));
        // another namespace does not see the key; a missing string reads as ""
        assertEquals("", store.getString("room", "name"));
        // With an explicit default, a missing int reads back as that default, 5 here.
        assertEquals(5, store.getInt("room", "level", 5));

        store.putBoolean("user", "vip", true);
        assertTrue(store.getBoolean("user", "vip"));
        store.removeKey("user", "vip");
        // After removeKey, a read with default false yields false, showing the entry is gone.
        assertFalse(store.getBoolean("user", "vip", false));
    }
}
