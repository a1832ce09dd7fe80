/*
 * Checks truncateIfBlank on a long nickname and on null.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TextWidthUtilsTest {

    @Test
    public void longNicknameIsCutAndNullPassesThrough() {
        // The result, two characters plus three dots, is five characters long, matching the limit.
        assertEquals("张三...", TextWidthUtils.truncateIfBlank("张三李四王五六", 5));
        assertNull(TextWidthUtils.truncateIfBlank(null, 5));
    }
}
