package platform.modules.shared.advert.billboard.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * Stand-in for the outside advert service's router: an advert with a link opens it with a VIEW
 * intent; a shown advert is only logged (no ad server to record it).
 */
public class AdvertRouter {

    public static void openAdvert(HWAdvert advert, Activity activity) {
        if (advert != null && !TextUtils.isEmpty(advert.link)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.link)));
        }
    }

    public static void openAdvertFromFragment(HWAdvert advert, Fragment fragment) {
        if (fragment.getActivity() != null) {
            openAdvert(advert, fragment.getActivity());
        }
    }

    public static void recordShow(HWAdvert advert, Context context) {
        Log.i("AdvertRouter", "shown advert " + (advert == null ? "" : advert.adId));
    }
}
