/*
 * Checks that ABReportService stops itself after handling one report request made through
 * reportUrl.
 */
package syvelio.app.base.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The report service stops itself once it has sent its reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABReportServiceTest {

    @Test
    public void aSentReportStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        ABReportService.reportUrl(app, "http://127.0.0.1:9/exposure");
        Intent started = shadowOf(app).getNextStartedService();
        // The service is built with the exact intent that reportUrl started, created, and given
        // one start command. isStoppedBySelf is true only if the service called stopSelf.
        ABReportService service = Robolectric.buildService(ABReportService.class, started).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
