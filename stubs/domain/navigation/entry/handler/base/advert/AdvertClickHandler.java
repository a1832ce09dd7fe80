package domain.navigation.entry.handler.base.advert;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import platform.modules.shared.advert.billboard.router.AdvertRouter;

/**
 * Stand-in for the outside advert service's click handler: a click opens the advert through the
 * advert router stand-in.
 */
public class AdvertClickHandler {

    public static void handleClick(HWAdvert advert, AppCompatActivity activity) {
        AdvertRouter.openAdvert(advert, activity);
    }

    public static void handleClick(HWAdvert advert, Fragment fragment) {
        AdvertRouter.openAdvertFromFragment(advert, fragment);
    }
}
