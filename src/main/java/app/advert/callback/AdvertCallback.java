/*
 * Reports the result of loading a slot's adverts: either the list, or an error code and message.
 */
package app.advert.callback;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import java.util.ArrayList;

public interface AdvertCallback {

    void onAdvertsLoaded(String slotId, ArrayList<HWAdvert> adverts);

    void onError(String slotId, int code, String message);

}
