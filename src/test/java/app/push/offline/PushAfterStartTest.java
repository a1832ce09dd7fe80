/*
 * Robolectric test of a Vivo push tapped while the app was closed. It clears three singletons,
 * initialises config and storage, presets a stored flag and a saved user, and grants the welcome
 * screen's permissions. It then sends the receiver a notification_clicked broadcast with an "ext"
 * value, idles the main looper and checks that MainActivity was started. Two WelcomeActivity
 * instances are then built one after the other. The first must forward the value as scheme_params
 * and the second must carry none.
 */
package app.push.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.core.command.CommandManager;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;

import com.cyvaza.havefun.MainActivity;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.welcome.WelcomeActivity;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import userstore.UserInfoStore;

/**
 * A Vivo push tapped while the app was closed opens the launcher screen; its "ext" waits in PushOfflineCache,
 * and the start hands it to the desktop as scheme_params, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAfterStartTest {

    @Test
    public void aTappedPushIsHandedToTheDesktopOnceAfterStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the static instances, so modules, pages and commands are built again for this
        // test's application instead of being kept from an earlier test in the same JVM.
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        MmkvStore.getInstance().putInt("hw_local_showagreement_status", 1);
        UserInfoBean user = new UserInfoBean();
        user.setUserStatus(2);
        UserInfoStore.getInstance().saveUserInfo(user);
        // Uses the permission list of a throwaway WelcomeActivity, so any permission that screen
        // asks for is already granted.
        shadowOf(app).grantPermissions(new WelcomeActivity().permissions);

        HashMap<String, String> params = new HashMap<>();
        // The same JSON string is expected back unchanged as scheme_params further down.
        params.put("ext", "{\"go\":\"chat_1001\"}");
        // setPackage makes the broadcast explicit to this app. The receiver gets the method name
        // and the params map as extras.
        app.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("method", "notification_clicked").putExtra("params", params));
        // Broadcast delivery is queued on the main looper; idling runs the receiver before the
        // started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        assertEquals("{\"go\":\"chat_1001\"}", desktopIntent().getStringExtra("scheme_params"));
        // Each call builds a fresh WelcomeActivity, so a null here shows the cached value was used
        // up by the first start.
        assertNull(desktopIntent().getStringExtra("scheme_params"));
    }

    /**
     * Polls up to 50 times, 100 ms apart (about 5 s), idling the main looper each time. It returns
     * the first started intent that names a component; intents without one are skipped. It fails
     * if none appears.
     */
    private static Intent desktopIntent() throws InterruptedException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(welcome).getNextStartedActivity();
            if (next != null && next.getComponent() != null)
                return next;
        }
        throw new AssertionError("no desktop");
    }
}
