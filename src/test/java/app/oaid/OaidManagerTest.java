package app.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.kv.MmkvStore;

import com.bun.miitmdid.supplier.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A phone whose identifier service answers keeps its OAID and the support flag for later starts;
 * a blank OAID from a supporting phone leaves the state undecided.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidManagerTest {

    static IdSupplier supplier(final String oaid) {
        return new IdSupplier() {
            public String getOAID() {
                return oaid;
            }

            public void shutDown() {
            }
        };
    }

    @Test
    public void aSupportingPhoneKeepsItsOaidAcrossStarts() {
        MmkvStore.initialize(RuntimeEnvironment.getApplication());
        OaidManager.state = OaidManager.STATE_INIT;
        new OaidManager().OnSupport(true, supplier(" "));
        assertTrue(OaidManager.isPending());

        new OaidManager().OnSupport(true, supplier("5f2c-oaid"));
        OaidManager.state = OaidManager.STATE_INIT; // the next start of the process
        assertTrue(OaidManager.isSupported());
        assertEquals("5f2c-oaid", OaidManager.getOaid());

        new OaidManager().OnSupport(false, supplier("5f2c-oaid"));
        assertFalse(OaidManager.isSupported());
    }
}
