/*
 * Shows three notices in a row and feeds each queued service start to ABNotificationManager. It
 * records every notice broadcast on the default channel as its title and display duration. The
 * notice travels as a Serializable extra under "ab_inner_note".
 */
package syvelio.app.base.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import syvelio.app.base.notification.inner.ABNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices shown one after another reach the banner channel in order; one that waited behind another
 * is shown for its short time when more wait after it, the last for its long time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeQueueTest {

    @Test
    public void queuedNoticesGoOutInOrderWithShortAndLongTimes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> shown = new ArrayList<>();
        // The receiver is registered before any notice is shown, so no broadcast can arrive
        // unheard.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ABNotice notice = (ABNotice) intent.getSerializableExtra("ab_inner_note");
                shown.add(notice.getTitle() + " " + notice.getDisplayDuration());
            }
        }, new IntentFilter(ABNotice.DEFAULT_CHANNEL_ID));

        new ABNotice().setTitle("a").setDisplayDuration(500).show(app); // b and c are queued while a shows
        new ABNotice().setTitle("b").setShortDuration(300).show(app);
        new ABNotice().setTitle("c").setShortDuration(300).show(app);
        // Each show call starts the service once, so three started intents are taken in order and
        // delivered with start ids 0, 1 and 2.
        ServiceController<ABNotificationManager> service = Robolectric.buildService(ABNotificationManager.class).create();
        for (int i = 0; i < 3; i++)
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, i);

        // Idles the main looper and sleeps 10 ms per round, for at most 500 rounds (about five
        // seconds), and stops as soon as three notices are recorded. If fewer arrive, the
        // assertion below fails and prints the partial list.
        for (int i = 0; i < 500 && shown.size() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // c arrives with 2000 even though only a short time of 300 was set on it.
        assertEquals("[a 500, b 300, c 2000]", shown.toString());
    }
}
