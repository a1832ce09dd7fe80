/*
 * Checks the in-app notice banner on ABUniversalActivity screens. A notice sent as a local
 * broadcast shows a banner with its title, and clicking the banner passes the notice's extra JSON
 * to handleJsonLink. A paused screen builds no new banner, and a second notice arriving over a
 * showing one keeps its own display duration. Screen is a minimal subclass that records the link
 * it receives, and FrameworkConfig.init registers the routing data before each test.
 */
package app.notice.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.framework.FrameworkConfig;
import syvelio.app.base.R;
import syvelio.app.base.notification.inner.ABNotice;
import syvelio.app.base.template.universal.ABUniversalActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeBannerTest {

    public static class Screen extends ABUniversalActivity {
        JSONObject link;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, so the screen's views are inflated
            // with it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void handleJsonLink(JSONObject jsonLink) {
            link = jsonLink;
        }
    }

    @Before
    public void loadRouteTable() throws Exception {
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
    }

    private void post(Screen screen, ABNotice notice) {
        // The action and extra key are the ones the screen's receiver listens for. Idling the main
        // looper afterwards delivers the broadcast and runs the banner's UI work before the method
        // returns.
        Intent intent = new Intent("syvelio.app.notification.inner").putExtra("ab_inner_note", notice);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void innerNoticeShowsABannerWhoseClickOpensItsLink() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        // The extra is a JSON string, and its page field comes back as the link on click.
        post(screen, new ABNotice().setTitle("New follower").setContent("Ann follows you").setExtra("{\"page\":\"fans\"}"));

        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("New follower", title.getText().toString());
        screen.noticeDialog.noticeView.performClick();
        assertEquals("fans", screen.link.optString("page"));

        // After pause, noticeDialog is cleared, so the null check below shows whether a new banner
        // was built.
        controller.pause();
        screen.noticeDialog = null;
        post(screen, new ABNotice().setTitle("Ignored"));
        assertNull(screen.noticeDialog);
    }

    @Test
    public void aNoticeArrivingWhileAnotherShowsKeepsItsOwnTime() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        post(screen, new ABNotice().setTitle("First"));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The second notice arrives 600 ms after the first and asks for 3000 ms.
        post(screen, new ABNotice().setTitle("Second").setDisplayDuration(3000));
        // This is 1000 ms after the second notice and 1600 ms after the first, so the second title
        // must still be showing under its own duration.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        TextView title = screen.findViewById(R.id.tv_title);
        // If the banner has already closed, the title view may be missing, so null is compared
        // instead of throwing.
        assertEquals("Second", title == null ? null : title.getText().toString());
    }
}
