/*
 * Checks link routing in GoLinkUtil. A Page registered with PageManager maps a page id to an
 * activity class, and a JSON link naming that id starts that activity. The intent carries the page
 * id and the values from the link's nested JSON as string extras. Opening the link "-1" instead
 * finishes the current activity and starts nothing.
 */
package app.golink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.framework.FrameworkConfig;
import app.page.PageManager;
import app.page.PageStorage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syvelio.mage.pages.beans.Page;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoLinkUtilTest {

    @Test
    public void aJsonLinkOpensItsPageWithTheLinkValuesAndMinusOneCloses() throws Exception {
        // Clears the static PageStorage instance so that no page storage left over from an earlier
        // test is reused.
        PageStorage.instance = null;
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        Page card = new Page();
        card.setPageId("usercard_2000");
        // The page maps to plain Activity, so the started intent can be read back without needing
        // a real screen.
        card.setClassName(Activity.class.getName());
        PageManager.getInstance().addPage(card);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The link field is itself a JSON string nested in the outer object; its uid 7 must come
        // out as a string extra alongside the pageId extra.
        GoLinkUtil.processJsonLink(activity, new JSONObject("{\"go\":\"usercard_2000\",\"link\":\"{\\\"uid\\\":\\\"7\\\"}\"}"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("usercard_2000", started.getStringExtra("pageId"));
        assertEquals("7", started.getStringExtra("uid"));

        GoLinkUtil.openLinkInActivity(activity, "-1");
        assertTrue(activity.isFinishing());
        // Each getNextStartedActivity call consumes one intent, so null here means the "-1" link
        // started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
