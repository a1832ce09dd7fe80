/*
 * Checks the popup advert screen and its billboard adapter. The first test passes adverts of show
 * types 1, 2 and 4 in the "advert" extra and expects two pages, since type 2 is left out. It also
 * expects a visible page indicator, and a tap on the first page must start an activity whose "url"
 * extra is that advert's link. The second test lays out HWBillBoardLayoutAdapterForActivity
 * holding a type-0 advert in a measured RecyclerView and expects exactly one row.
 */
package com.cyvaza.havefun.framework.advert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.havefun.framework.advert.adapters.HWBillBoardLayoutAdapterForActivity;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;
import com.cyvaza.havefun.framework.advert.beans.HWAdvertShadeBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The popup advert: one page per supported advert (image 1, gif 4), dots for two or more,
 * and a tap opens the advert's link. The billboard list lays out an advert of any show type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWUIAdActivityTest {

    /**
     * Builds an advert with an empty media URL, so only the show type and link differ between test
     * adverts.
     */
    private static HWAdvert advert(int showType, String link) {
        HWAdvert advert = new HWAdvert();
        advert.showType = showType;
        advert.mediaUrl = "";
        advert.link = link;
        return advert;
    }

    @Test
    public void showsSupportedAdvertsAndTapOpensTheLink() {
        HWAdvertShadeBean bean = new HWAdvertShadeBean();
        bean.ads = new ArrayList<>();
        bean.ads.add(advert(1, "https://ad.example/one"));
        bean.ads.add(advert(2, "https://ad.example/text"));
        bean.ads.add(advert(4, "https://ad.example/gif"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWUIAdActivity.class).putExtra("advert", bean);
        HWUIAdActivity activity = Robolectric.buildActivity(HWUIAdActivity.class, intent).setup().get();

        // Three adverts go in and two pages come out: type 1 and type 4 are shown, type 2 is not.
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // The indicator shows because two pages remain; a single page would not call for dots.
        assertEquals(View.VISIBLE, activity.indicator.getVisibility());

        // The first child is the page for the type-1 advert, so its link is the one expected in
        // the started intent.
        activity.viewPager.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://ad.example/one", opened.getStringExtra("url"));
    }

    @Test
    public void billboardListLaysOutAnAdvertOfAnotherShowType() {
        HWAdvertShadeBean bean = new HWAdvertShadeBean();
        bean.ads = new ArrayList<>();
        bean.ads.add(advert(1, "https://ad.example/one"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HWUIAdActivity.class).putExtra("advert", bean);
        HWUIAdActivity activity = Robolectric.buildActivity(HWUIAdActivity.class, intent).setup().get();
        ArrayList<HWAdvert> adverts = new ArrayList<>();
        adverts.add(advert(0, "https://ad.example/default"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new HWBillBoardLayoutAdapterForActivity(activity, adverts));
        // A RecyclerView creates no child views until it is measured and laid out, so this exact
        // 400 by 400 pass must come before the row count.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        assertEquals(1, list.getChildCount());
    }
}
