/*
 * Checks that NotificationHelper.show posts through the system NotificationManager under the id
 * given in NotifyParams, with the given title and a tap intent that opens the given activity.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvaza.havefun.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationHelperTest {

    @Test
    public void aNotificationIsPostedUnderItsIdWithATapIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // 7 is the id the notification is posted under, and it is read back below.
        NotificationHelper.show(new NotifyParams(app, "Room open", "Come in", new Intent(app, WelcomeActivity.class), 7));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getNotification(7);
        assertEquals("Room open", shadowOf(posted).getContentTitle().toString());
        // The pending intent's saved intent still targets WelcomeActivity, so tapping the
        // notification opens it.
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
