package app.family.presenter;

// Pending (src/test/pending is not compiled): moves to src/test/java once
// app.net.request.response.ResponseHandler compiles on main (it waits for live.intercept.callback.LinkDispatcher).

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import app.core.token.TokenStore;
import app.framework.FrameworkConfig;
import app.lorlavan.message.callback.ActionListener;
import app.lorlavan.message.callback.StatusListener;
import config.RequestConfig;
import localapi.LocalApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * F.14 / F.13: a user creates a family, which then takes join applications; a user already in a
 * family can neither create another nor apply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FamilyCreateJoinTest {

    static class Result implements StatusListener, ActionListener {
        String ok;
        String failed;

        public void onCreateSuccess(String tip) { ok = tip; }
        public void onCreateFailed(String status) { failed = status; }
        public void onJoinSuccess(String func) { ok = func; }
        public void onJoinFailed(String func) { failed = func; }

        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && ok == null && failed == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private Activity activity;

    @BeforeClass
    public static void startServer() {
        LocalApiServer.start();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0));
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    private void loginAs(String uid) throws Exception {
        LocalApiServer.get().store().user(uid);
        String token = LocalApiServer.get().store().issueTokens(uid).getString("shortToken");
        TokenStore.saveShortToken(token, 3600_000L);
    }

    @Test
    public void createdFamilyTakesApplicationsButNotFromMembers() throws Exception {
        loginAs("20001");
        Result created = new Result();
        new FamilyCreatePresenter(created).createFamily(activity, "星河家族", "每晚八点开黑");
        assertEquals(null, created.await().failed);

        Result again = new Result();
        new FamilyCreatePresenter(again).createFamily(activity, "第二个家族", "");
        assertEquals("你已经在家族中", again.await().failed);

        loginAs("20002");
        Result applied = new Result();
        new FamilyJoinPresenter(applied).applyJoinFamily(activity, "join", "1", "f1", "想加入");
        assertEquals(null, applied.await().failed);

        loginAs("20001");
        Result own = new Result();
        new FamilyJoinPresenter(own).applyJoinFamily(activity, "join", "1", "f1", "我自己");
        assertEquals("你已经在家族中", own.await().failed);
    }
}
