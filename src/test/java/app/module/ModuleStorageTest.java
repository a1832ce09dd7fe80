/*
 * Checks ModuleStorage's lookups. When two modules share a name, findByName returns the one added
 * first, while findById still reaches the second by its id. An unknown name yields null instead of
 * throwing.
 */
package app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.module.model.ModuleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleStorageTest {

    @Test
    public void findersReturnTheFirstRegistrationAndNullWhenAbsent() {
        ModuleStorage storage = new ModuleStorage();
        ModuleInfo first = new ModuleInfo();
        first.setName("HW");
        first.setId("1");
        ModuleInfo second = new ModuleInfo();
        second.setName("HW");
        second.setId("2");
        storage.add(first);
        storage.add(second);
        // Both modules are named HW, and id "1" shows that the first registration wins.
        assertEquals("1", storage.findByName("HW").getId());
        assertEquals("HW", storage.findById("2").getName());
        assertNull(storage.findByName("missing"));
    }
}
