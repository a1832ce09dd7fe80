package advert.platform.engine.core.billboard.service;

import android.content.Context;
import android.util.Log;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * Stand-in for the outside advert service's exposure reporter: no ad server here, so an exposure
 * is only logged.
 */
public class ExposureReporter {

    public static void report(HWAdvert advert, Context context) {
        Log.i("ExposureReporter", "exposure of advert " + advert.adId);
    }
}
