/*
 * Robolectric test of HwSpmReporter. The report call only starts ABReportService; the test takes
 * that service intent, runs the service by hand and polls the local server's report list until an
 * event arrives, idling the main looper between polls. It then checks the last event's fields.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import config.RequestConfig;
import localapi.LocalApiServer;
import localapi.handlers.ReportApi;
import syvelio.app.base.service.ABReportService;
import syvelio.framework.MageApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** An analytics event goes through the report service as a GET to the analytics base and arrives whole. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwSpmReporterTest {

    @Test
    public void aClickEventReachesTheAnalyticsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application singleton and the stores are set up before any report, since the service
        // reads them.
        MageApplication.instance = app;
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        // A retry count of 0 means a failed request is not sent again.
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0));

        HwSpmReporter.reportTypeTwo(app, "product_1000_5", "进房间");
        // The service intent that reportTypeTwo started is captured here rather than run by
        // Robolectric.
        Intent started = shadowOf(app).getNextStartedService();
        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(ABReportService.class, started).create().startCommand(0, 1);

        List<JSONObject> events = ReportApi.events(LocalApiServer.get());
        // Up to 500 polls 10 ms apart (about 5 s). The list is checked again each time, so it must
        // be filled in place by the server.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The last event is used, in case earlier events are in the list.
        JSONObject event = events.get(events.size() - 1);
        assertEquals("hw", event.getString("com"));
        // The event type "2" corresponds to reportTypeTwo.
        assertEquals("2", event.getString("eventtype"));
        assertEquals("product_1000_5", event.getString("eventid"));
        assertEquals("进房间", event.getString("eventdesc"));
    }
}
