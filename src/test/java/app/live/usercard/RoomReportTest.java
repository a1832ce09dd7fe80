/*
 * Before each test, logs in a fixed user by issuing tokens from the local API server and points
 * the live UI SDK at the API host. Each test then files a report through ReportUser and collects
 * what the ResultListener hears. The server's stored reports are counted before and after, so each
 * test checks only the change it caused.
 */
package app.live.usercard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.token.TokenStore;
import app.report.listener.ResultListener;
import live.ui.sdk.LiveUISdk;
import localapi.LocalApiServer;
import localapi.handlers.RoomReportApi;
import syvelio.framework.activity.MageActivity;

/**
 * A reason chosen in the room's report dialog is filed through ReportUser; the server keeps
 * the report and the dialog hears "done"; reporting oneself comes back with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomReportTest {

    /**
     * ME is the reporter logged in by login(); TARGET is another user who can be reported.
     */
    static final String ME = "31000007", TARGET = "9003";
    final List<String> results = new ArrayList<>();
    MageActivity activity;

    @Before
    public void login() throws Exception {
        JSONObject tokens = LocalApiServer.get().store().issueTokens(ME);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        // The short token lasts ten minutes (600,000 ms) and the long token one hour.
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        LiveUISdk.getCurrentInstance().getUserManager().setCurrentUid(ME);
        // Points the SDK's client at the same API host used by the app's own requests.
        LiveUISdk.getCurrentInstance().getClientManager().setHttpHost(app.net.request.ApiUrls.HOST);
        activity = Robolectric.setupActivity(MageActivity.class);
    }

    /**
     * Files a report with type one, reason "2", room "5003" and the number 3153. It then polls for
     * up to 200 rounds of main-looper idle plus a 20 ms sleep, about four seconds, stopping once
     * any result arrives.
     */
    void report(String target) throws InterruptedException {
        new ReportUser().submitReport(activity, target, ReportUser.REPORT_TYPE_ONE, "2", "辱骂攻击", "5003", 3153, "", new ResultListener() {
            @Override public void onComplete() { results.add("done"); }
            @Override public void onCompleteWithMessage(String msg) { results.add(msg); }
        });
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void reportIsKept() throws Exception {
        // Counting first keeps the test valid even when earlier tests left reports in the shared
        // store.
        int before = RoomReportApi.reports(LocalApiServer.get().store()).size();
        report(TARGET);
        assertEquals("[done]", results.toString());
        List<JSONObject> kept = RoomReportApi.reports(LocalApiServer.get().store());
        assertEquals(before + 1, kept.size());
        JSONObject last = kept.get(kept.size() - 1);
        // The stored record names the target as report_id, the reason as reason_id and the
        // reporter as from.
        assertEquals(TARGET, last.getString("report_id"));
        assertEquals("2", last.getString("reason_id"));
        assertEquals(ME, last.getString("from"));
    }

    @Test
    public void selfReportIsRefused() throws Exception {
        int before = RoomReportApi.reports(LocalApiServer.get().store()).size();
        report(ME);
        assertEquals("[不能举报自己]", results.toString());
        // A refused report adds nothing to the store.
        assertEquals(before, RoomReportApi.reports(LocalApiServer.get().store()).size());
    }
}
