/*
 * Checks that StringUtils.truncate cuts a string by display width rather than by character count,
 * using a Greek name whose letters each measure two.
 */
package app.live.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilsTest {

    /**
     * With width 8, the four letters αβγδ take 2 each and fill it, so ε and ζ are replaced by the
     * ellipsis.
     */
    @Test
    public void greekNameIsCutAtTheWidthItIsMeasuredBy() {
        // each Greek letter is width 2, as getDisplayWidth measures it
        assertEquals("αβγδ...", StringUtils.truncate("αβγδεζ", 8));
    }
}
