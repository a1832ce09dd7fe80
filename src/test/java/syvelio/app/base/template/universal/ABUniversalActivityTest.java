/*
 * Drives ABUniversalActivity through Robolectric lifecycles using Screen, a subclass that only
 * records what its hooks receive. The tests check four things: a registered action arrives through
 * LocalBroadcastManager but not through a global broadcast; the home-key broadcast counts only
 * while the activity is resumed; connectivity broadcasts reach listeners until they are removed;
 * and finishing notifies page listeners and releases resources. Every test builds a fresh activity
 * after the @Before step has initialised FrameworkConfig. Each test idles the main looper after
 * every send, because Robolectric queues broadcast delivery on that looper.
 */
package syvelio.app.base.template.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.framework.FrameworkConfig;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import mage.base.lifecycle.ActivityCallback;
import mage.base.network.ConnectivityListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABUniversalActivityTest {

    /**
     * Each override only stores what it was given, so assertions read heard, homeKeys and released
     * rather than looking for side effects.
     */
    public static class Screen extends ABUniversalActivity {
        String heard;
        int homeKeys;
        boolean released;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme is applied before super.onCreate, which is the order Android needs for a
            // theme to take effect on the window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            // The single action registered here is the one the first test sends on both the global
            // and the local channel.
            registerBroadcastActions("hw_local_agree_agreement_action");
        }

        @Override
        public void onBroadcastReceived(String action, Intent data) {
            // Only the latest action is kept, and null means nothing has arrived yet.
            heard = action;
        }

        @Override
        public void onHomeKeyPressed() {
            homeKeys++;
        }

        @Override
        public void releaseResources() {
            released = true;
        }
    }

    @Before
    public void loadRouteTable() throws Exception {
        // The application must be set before init(), and every test in this class depends on both
        // calls having run.
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
    }

    @Test
    public void registeredActionIsHeardOnTheLocalChannelOnly() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // A global sendBroadcast of the registered action must not reach onBroadcastReceived, so
        // heard is still null after the queue drains.
        screen.sendBroadcast(new Intent("hw_local_agree_agreement_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.heard);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("hw_local_agree_agreement_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hw_local_agree_agreement_action", screen.heard);
    }

    @Test
    public void homeKeyIsHeardWhileResumedOnly() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // The test treats the reason extra with the value homekey on ACTION_CLOSE_SYSTEM_DIALOGS
        // as a home press.
        Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        screen.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.homeKeys);
        // After pause the same broadcast leaves the count at 1, so a home press outside the
        // resumed state is not reported.
        controller.pause();
        screen.sendBroadcast(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.homeKeys);
    }

    @Test
    public void connectivityChangesReachListenersUntilRemoved() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        final java.util.List<Boolean> heard = new java.util.ArrayList<>();
        // Each connectivity callback appends its boolean to heard through this method reference.
        ConnectivityListener listener = heard::add;
        screen.addConnectivityListener(listener);
        // Adding a listener may deliver the current state straight away, so the looper is drained
        // and the list cleared before the broadcast under test.
        shadowOf(Looper.getMainLooper()).idle();
        heard.clear();
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery is expected, and its value is true.
        assertEquals("[true]", heard.toString());
        screen.removeConnectivityListener(listener);
        // Once the listener is removed, a second broadcast must leave the list at its single
        // entry.
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true]", heard.toString());
    }

    @Test
    public void finishingTellsPageListenersAndReleasesResources() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // A one-element array lets the anonymous callback set a flag that the test can then read.
        final boolean[] finished = {false};
        screen.addPageListener(new ActivityCallback() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }

            @Override
            public void onStateChanged(int state) {
            }
        });
        // Only finish, pause and stop are driven here, with no destroy, so onFinish and
        // releaseResources must both have happened by the time onStop has run.
        screen.finish();
        controller.pause().stop();
        assertTrue(finished[0]);
        assertTrue(screen.released);
    }

    @Test
    public void finishingTellsPageListenersOfDestroy() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        final boolean[] destroyed = {false};
        controller.get().addPageListener(new ActivityCallback() {
            @Override
            public void onDestroy() {
                destroyed[0] = true;
            }

            @Override
            public void onStateChanged(int state) {
            }
        });
        controller.get().finish();
        // This test also drives destroy, and the page listener must receive onDestroy.
        controller.pause().stop().destroy();
        assertTrue(destroyed[0]);
    }
}
