/*
 * Builds a small routing table in the page and command singletons, then drives CommandJump and
 * BatchFactory against it. The first test checks that a command opens the host screen of its page,
 * passes the tab, and carries the caller's extras. The second test checks the error paths: a
 * required parameter of the wrong type, a parameter copied under an alias, an unknown command
 * name, and an extra that uses a reserved routing key. Each test runs on the same routes, which
 * setUp rebuilds before it.
 */
package app.batch.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.core.command.CommandManager;
import app.core.command.model.Command;
import app.framework.FrameworkConfig;
import app.page.PageManager;
import app.page.PageStorage;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import syvelio.mage.exceptions.MageRuntimeException;
import syvelio.mage.pages.beans.Page;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommandJumpTest {

    @Before
    public void routes() {
        // Both singletons are cleared before each test, so pages and commands from an earlier test
        // do not remain and only the routes below exist.
        PageStorage.instance = null;
        CommandManager.instance = null;
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // host screen "main" with a tab "tab"; command "OpenTab" opens the tab
        PageManager.getInstance().addPage(page("main", null, null));
        Page tab = page("tab", "main", null);
        PageManager.getInstance().addPage(tab);
        Command command = new Command();
        command.setName("OpenTab");
        command.setPage(tab);
        CommandManager.getInstance().addCommand("m", command);
        // a screen that requires an int "age", also readable as "years"
        Page card = page("card", null, "I:age");
        card.addStringValue("age", "years");
        PageManager.getInstance().addPage(card);
    }

    /**
     * Every page points at the plain Activity class, so any Intent built for it resolves to
     * Activity. The parent is set only when one is given. The requirement string is passed through
     * even when it is null.
     */
    private static Page page(String id, String parent, String require) {
        Page p = new Page();
        p.setPageId(id);
        p.setClassName(Activity.class.getName());
        if (parent != null) p.setParentPageId(parent);
        p.setRequiredParams(require);
        return p;
    }

    @Test
    public void aCommandOpensTheHostOfItsPageWithTheTabAndExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // forCommand looks up "OpenTab". putParam and with add a String extra and an int extra. go
        // then starts the resolved screen from the given activity.
        CommandJump.forCommand("OpenTab").putParam("roomId", "42").with("count", 3).go(from);

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("main", started.getStringExtra("pageId"));
        assertEquals("tab", started.getStringExtra("subPage"));
        // The step list is expected to hold two entries for the two-level route, main and then the
        // tab.
        assertEquals(2, ((ArrayList<?>) started.getSerializableExtra("page_step")).size());
        assertEquals("42", started.getStringExtra("roomId"));
        assertEquals(3, started.getIntExtra("count", 0));
        assertEquals("main", started.getStringExtra("page_link_path"));
    }

    @Test
    public void requiredParamsAreCheckedByTypeAndCopiedToAliases() throws Exception {
        try {
            // The String "old" does not meet the int requirement for "age", so toIntent must
            // throw.
            BatchFactory.create("card").putExtra("age", "old").toIntent();
            fail("a String age passed an int requirement");
        } catch (MageRuntimeException expected) {
        }
        Intent intent = BatchFactory.create("card").putExtra("age", 30).toIntent();
        // The value is read back under the alias "years", which shows the requirement's value was
        // also copied there.
        assertEquals(30, intent.getIntExtra("years", 0));

        try {
            // The lookup fails inside forCommand itself, before any go call.
            CommandJump.forCommand("NoSuchCommand");
            fail("an unknown command was accepted");
        } catch (MageRuntimeException expected) {
        }
        try {
            // "pageId" is the key the router writes into the started Intent (see the first test),
            // so putExtra refuses it at once.
            BatchFactory.create("card").putExtra("pageId", "x");
            fail("a routing key was accepted as an extra");
        } catch (MageRuntimeException expected) {
        }
    }
}
