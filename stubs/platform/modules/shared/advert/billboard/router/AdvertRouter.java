package platform.modules.shared.advert.billboard.router;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import app.batch.factory.CommandJump;
import advert.platform.engine.core.billboard.service.ExposureReporter;

/**
 * Stand-in for the outside advert service's router: an advert with a link opens it in the app's
 * browser (command LSDK_WebBrowser); a shown advert is an exposure, sent as the exposure reporter
 * stand-in sends it.
 */
public class AdvertRouter {

    public static void openAdvert(HWAdvert advert, Activity activity) {
        if (advert != null && !TextUtils.isEmpty(advert.link)) {
            CommandJump.forCommand("LSDK_WebBrowser").addParam("url", advert.link).go(activity);
        }
    }

    public static void openAdvertFromFragment(HWAdvert advert, Fragment fragment) {
        if (fragment.getActivity() != null) {
            openAdvert(advert, fragment.getActivity());
        }
    }

    public static void recordShow(HWAdvert advert, Context context) {
        ExposureReporter.report(advert, context);
    }
}
