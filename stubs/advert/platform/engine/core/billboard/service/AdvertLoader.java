package advert.platform.engine.core.billboard.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.advert.callback.AdvertCallback;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * Stand-in for the outside advert service's slot loader. There is no ad server here: each load
 * answers, on the main thread, with one image advert (show type 1) for the asked slot: its image is
 * the slot's image of the local server (/advert/image/<slot>.png), its link the slot's page under
 * /web/, its tags its exposure URL (/advert/exposure), all on the app's API host (havefun.host).
 */
public class AdvertLoader {

    private final AdvertCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String lastTag;
    private String lastName;

    public AdvertLoader(AdvertCallback callback) {
        this.callback = callback;
    }

    public void load(Activity activity, String tag, String name) {
        answer(tag, name);
    }

    public void load(Fragment fragment, String tag, String name) {
        answer(tag, name);
    }

    public void reload() {
        if (lastTag != null) {
            answer(lastTag, lastName);
        }
    }

    private void answer(final String tag, String name) {
        lastTag = tag;
        lastName = name;
        final ArrayList<HWAdvert> adverts = new ArrayList<>();
        HWAdvert advert = new HWAdvert();
        advert.adId = Math.abs(tag.hashCode());
        advert.showType = 1;
        advert.title = "广告 " + tag;
        advert.text = advert.title;
        String host = System.getProperty("havefun.host", "http://127.0.0.1:18080");
        advert.imageUrl = host + "/advert/image/" + tag + ".png";
        advert.mediaUrl = advert.imageUrl;
        advert.link = host + "/web/advert_" + tag + ".html";
        advert.enabled = true;
        advert.tags = new ArrayList<>();
        advert.tags.add(host + "/advert/exposure?ad_id=" + advert.adId + "&slot=" + tag);
        adverts.add(advert);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdvertsLoaded(tag, adverts);
            }
        });
    }
}
