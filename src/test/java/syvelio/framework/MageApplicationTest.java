/*
 * Boots App as the process Application, so the base classes' startup runs before any test code.
 * The test reads the singletons and the command lookup that startup leaves behind. It then builds
 * two overlapping activities to follow the current-activity pointer and the foreground and
 * background events.
 */
package syvelio.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import app.core.command.CommandManager;
import app.module.ModuleStorage;
import app.oaid.OaidManager;
import app.page.PageStorage;

import java.util.ArrayList;
import java.util.List;

import mage.base.lifecycle.AppStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import syvelio.app.base.ABApplication;
import syvelio.app.base.statistics.events.ABCustomStatisticsEvent;
import syvelio.app.base.statistics.events.ABStatisticsEvent;

/**
 * The chain below the app's own Application: MageApplication's process init and its foreground tracking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MageApplicationTest.App.class)
public class MageApplicationTest {

    /**
     * The hooks of this ABApplication subclass do nothing, so only the inherited startup shapes
     * the state under test.
     */
    public static class App extends ABApplication {
        static {
            // This static block runs when the class loads, before the Application is created, so
            // singletons left by an earlier test in the same JVM are cleared and must be built
            // again.
            ModuleStorage.instance = null;
            PageStorage.instance = null;
            CommandManager.instance = null;
        }

        public void initComponents() {
        }

        public boolean isDebugMode() {
            return false;
        }

        public void prepare() {
        }

        public void onStatisticsEvent(Context context, ABStatisticsEvent event) {
        }

        public void onCustomStatisticsEvent(Context context, ABCustomStatisticsEvent event) {
        }
    }

    @Test
    public void theMainProcessLoadsTheRoutesAndTracksForegroundAndTheCurrentScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, MageApplication.instance);
        assertSame(app, ABApplication.getStatisticsHandler());
        // Finding a command by this name shows that startup loaded the route table.
        assertNotNull(CommandManager.getInstance().findCommand("LocalHWAgreementActivity4Splash"));
        // the device-id SDK answers "not supported" here, and that is stored
        assertEquals(OaidManager.STATE_UNSUPPORTED, OaidManager.state);

        final List<String> states = new ArrayList<>();
        app.addLifecycleListener(new AppStateListener() {
            public void onEnterForeground() {
                states.add("foreground");
            }

            public void onEnterBackground() {
                states.add("background");
            }
        });
        // Setting up the first activity resumes it, which makes it current and brings the app to
        // the foreground.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), MageApplication.getCurrentActivity());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The second activity is already resumed when the first stops, so the current activity
        // moves to the second and no background event fires yet.
        first.pause().stop();
        assertSame(second.get(), MageApplication.getCurrentActivity());
        second.pause().stop();
        // Only one pair is expected, because the two activities overlap and the app never leaves
        // the foreground between them.
        assertEquals("[foreground, background]", states.toString());
    }
}
