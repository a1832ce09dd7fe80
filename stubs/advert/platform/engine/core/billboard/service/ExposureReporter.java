package advert.platform.engine.core.billboard.service;

import android.content.Context;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import syvelio.app.base.service.ABReportService;

/**
 * Stand-in for the outside advert service's exposure reporter: an exposure is sent to the
 * advert's exposure URLs (its tags, served by the local server) through the app's report service.
 */
public class ExposureReporter {

    public static void report(HWAdvert advert, Context context) {
        if (advert != null && advert.tags != null) {
            for (String url : advert.tags) {
                ABReportService.reportUrl(context, url);
            }
        }
    }
}
