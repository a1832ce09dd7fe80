/*
 * Robolectric test of SkinManager delivering a skin to an open screen. Screen is an
 * ABUniversalActivity that stores whatever SkinConfig reaches setRequest. The test registers
 * "light" and "dark", switches to dark and checks delivery after idling the main looper. Switching
 * to dark again delivers nothing, while the three-argument call with true delivers dark once more.
 */
package app.skin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.framework.FrameworkConfig;
import android.os.Bundle;
import android.os.Looper;

import syvelio.app.base.template.universal.ABUniversalActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SkinManagerTest {

    /**
     * The applied field records the last config given to setRequest; null means nothing was
     * delivered.
     */
    public static class Screen extends ABUniversalActivity {
        SkinConfig applied;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate, so it is in place when the base class builds
            // the window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public boolean isPushEnabled() {
            return true;
        }

        @Override
        public void setRequest(SkinConfig config) {
            applied = config;
        }
    }

    @Before
    public void loadRouteTable() throws Exception {
        // Framework config is initialised with the test application before each test.
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
    }

    @Test
    public void changingSkinReachesOpenScreensOnceAndNotAgainForTheSameSkin() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        SkinConfig dark = new SkinConfig("dark");
        // addSkin returns the manager, so registrations chain; "light" is the only one added with
        // true.
        SkinManager manager = SkinManager.getInstance().addSkin(new SkinConfig("light"), true).addSkin(dark);

        manager.changeSkin(screen, "dark");

        // Delivery happens on the main looper, so it is idled before applied is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dark, screen.applied);

        // Reset to null, so the next check can tell whether a second delivery happened.
        screen.applied = null;
        manager.changeSkin(screen, "dark");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.applied);
        manager.changeSkin(screen, "dark", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dark, screen.applied);
    }
}
