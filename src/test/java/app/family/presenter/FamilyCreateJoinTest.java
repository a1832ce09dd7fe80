/*
 * Runs the family create and join presenters against the local API server under different
 * logged-in users. A shared Result listener captures the first success or failure string, and
 * await() pumps the main looper until one arrives. The steps depend on their order: user 20001
 * creates a family, then a second create by the same user fails. User 20002 then applies to family
 * "1", and finally 20001 applying to it is refused with the same message as the second create.
 */
package app.family.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import app.core.token.TokenStore;
import app.lorlavan.message.callback.ActionListener;
import app.lorlavan.message.callback.StatusListener;
import localapi.LocalApiServer;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user creates a family, which then takes join applications; a user already in a
 * family can neither create another nor apply.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyCreateJoinTest {

    /**
     * Implements both presenter callback interfaces, so one object serves either presenter.
     * Success text lands in ok and failure text in failed; neither field is ever cleared, so each
     * instance is used for one request only.
     */
    static class Result implements StatusListener, ActionListener {
        String ok;
        String failed;

        public void onCreateSuccess(String tip) { ok = tip; }
        public void onCreateFailed(String status) { failed = status; }
        public void onJoinSuccess(String func) { ok = func; }
        public void onJoinFailed(String func) { failed = func; }

        /**
         * Polls for up to 500 rounds, idling the main looper and sleeping 10 ms in each, so it
         * gives up after about five seconds. On a timeout it returns with both fields null, and
         * the following assertions then fail.
         */
        Result await() throws InterruptedException {
            for (int i = 0; i < 500 && ok == null && failed == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return this;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // A created but not started activity is enough to serve as the presenters' context.
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    /** Logs in as the login screens do: both tokens (without a valid long token no request is sent). */
    private void loginAs(String uid) throws Exception {
        JSONObject tokens = LocalApiServer.get().store().issueTokens(uid);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
    }

    @Test
    public void createdFamilyTakesApplicationsButNotFromMembers() throws Exception {
        loginAs("20001");
        Result created = new Result();
        new FamilyCreatePresenter(created).createFamily(activity, "星河家族", "每晚八点开黑");
        assertEquals(null, created.await().failed);
        assertNotNull(created.ok);

        Result again = new Result();
        new FamilyCreatePresenter(again).createFamily(activity, "第二个家族", "");
        // The second create under the same login must fail with the server's already-in-a-family
        // message.
        assertEquals("你已经在家族中", again.await().failed);

        loginAs("20002");
        Result applied = new Result();
        // The arguments are the action "join", family id "1", "f1" and the application text,
        // passed as they stand.
        new FamilyJoinPresenter(applied).applyJoinFamily(activity, "join", "1", "f1", "想加入");
        assertEquals(null, applied.await().failed);
        assertNotNull(applied.ok);

        // Switching back to the creator makes this join request come from a user the server
        // already counts as a family member.
        loginAs("20001");
        Result own = new Result();
        new FamilyJoinPresenter(own).applyJoinFamily(activity, "join", "1", "f1", "我自己");
        assertEquals("你已经在家族中", own.await().failed);
    }
}
