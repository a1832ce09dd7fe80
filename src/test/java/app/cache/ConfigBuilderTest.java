/*
 * A plain JVM test with no Android runtime. It checks that a list page starts at count 1, limit 20
 * and disabled, that increment chains, and that reset restores the count.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.chat.list.ConversationList;
import app.relation.list.FollowListPage;

import org.junit.Test;

public class ConfigBuilderTest {

    @Test
    public void pagesStartFromTheirDefaultsAndResetToThem() {
        FollowListPage page = new FollowListPage();
        assertEquals(1, page.getCount());
        assertEquals(20, page.getLimit());
        assertFalse(page.isEnabled());
        // Two chained increments from 1 give 3.
        page.increment().increment();
        assertEquals(3, page.getCount());
        page.resetToDefaults();
        assertEquals(1, page.getCount());

        // mode 1 switches the list on
        assertTrue(new ConversationList().isEnabled());
    }
}
