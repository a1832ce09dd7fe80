/*
 * Checks MageLog's debug gate. With FrameworkConfig's debug flag on, errorWithTag writes one ERROR
 * line under the given tag, whose message names the calling class and ends with " -> " plus the
 * text. With the flag off, neither tagged logging nor logging under MageLog.TAG writes anything.
 * The debug flag is process-wide, so the @After step turns it back on for the tests that follow.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import app.framework.FrameworkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MageLogTest {

    @After
    public void restoreDebug() {
        FrameworkConfig.getInstance().setDebug(true);
    }

    @Test
    public void taggedLinesCarryTheCallerAndStopOutsideDebug() {
        FrameworkConfig.getInstance().setDebug(true);
        MageLog.errorWithTag("pay", "order failed");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("pay");
        assertEquals(1, items.size());
        assertEquals(Log.ERROR, items.get(0).type);
        // The caller is taken from the calling code, so this test class's name appears in the
        // message.
        assertTrue(items.get(0).msg.contains("MageLogTest"));
        assertTrue(items.get(0).msg.endsWith(" -> order failed"));

        FrameworkConfig.getInstance().setDebug(false);
        MageLog.errorWithTag("pay", "hidden");
        MageLog.info("hidden too");
        // Still one: only the line from the debug phase remains, and nothing was added after debug
        // was switched off.
        assertEquals(1, ShadowLog.getLogsForTag("pay").size());
        assertTrue(ShadowLog.getLogsForTag(MageLog.TAG).isEmpty());
    }
}
