/*
 * Seeds the local server before each test with a new uid saved as the last login, one collected
 * room 5002, and visits to 5003 and then 5001. The tests check the collected-rooms screen, the
 * collect page's order, the delete action, and that a loaded page can start another refresh. await
 * polls the main looper until a condition holds. texts gathers the text of every text view under a
 * view.
 */
package com.cyvaza.havefun.homepage.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.havefun.follow.bean.FootprintRoomBean;
import localapi.LocalApiServer;
import localapi.handlers.HomeApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The collected-rooms screen and the home collect page with its footprints, fed by the
 * local server from the user's collects and visits.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectListTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        uid = LocalApiServer.get().store().newUid();
        LocalApiServer.get().store().area("login").put("last_uid", uid);
        HomeApi.follow(LocalApiServer.get().store(), uid, "5002", true);
        HomeApi.visit(LocalApiServer.get().store(), uid, "5003");
        // 5001 is visited last, which makes it the latest footprint; the order test expects it
        // before 5003.
        HomeApi.visit(LocalApiServer.get().store(), uid, "5001");
    }

    /**
     * Up to 500 rounds of 10 ms looper time plus a 10 ms sleep; fails through the assert if the
     * condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Walks the tree depth first, adding each TextView's text and recursing into ViewGroup
     * children; it returns the same list so calls can be chained.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void collectedRoomsScreenShowsTheCollectedRoom() throws Exception {
        CollectListRoomActivity activity = Robolectric.buildActivity(CollectListRoomActivity.class).setup().get();
        CollectListRoomFragment fragment = (CollectListRoomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CollectListRoomFragment");
        // The screen lists only collected rooms, so exactly one item, room 5002, is expected.
        await(() -> fragment.dataModel.getItemCount() == 1);
        assertEquals("5002", fragment.dataModel.getItem(0).getDetail().roomId);
        // Lets the list bind its rows before their text is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(fragment.getRecyclerView(), new ArrayList<>()).contains("情感电台"));
    }

    @Test
    public void footprintsListLatestVisitFirstAndDeleteEmptiesThem() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectListFragment fragment = new CollectListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Items alone may still belong to a refresh in progress, so the wait also needs refreshing
        // to be false.
        await(() -> fragment.dataModel.getItemCount() > 0 && !fragment.refreshing);

        List<String> footprints = new ArrayList<>();
        // Only the TYPE_6 and TYPE_4 labels are kept, leaving the collected room and footprints
        // and dropping other sections of the page.
        for (FootprintRoomBean bean : fragment.dataModel.getItems())
            if (FootprintRoomBean.TYPE_6.equals(bean.getLabel()) || FootprintRoomBean.TYPE_4.equals(bean.getLabel()))
                footprints.add(bean.getDetail().roomId);
        assertEquals("5002", footprints.get(0)); // the collected room
        assertEquals("5001", footprints.get(1)); // then the footprints, latest first
        assertEquals("5003", footprints.get(2));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(texts(fragment.getRecyclerView(), new ArrayList<>()).contains("KTV包厢")); // 推荐关注 names its rooms

        // Runs the delete action; the server's footprint set for this uid must then become empty.
        fragment.errorPresenter.execute();
        await(() -> HomeApi.set(LocalApiServer.get().store(), "footprints", uid).isEmpty());
    }

    @Test
    public void collectPageCanBePulledAgainOnceItHasLoaded() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CollectListFragment fragment = new CollectListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.dataModel.getItemCount() > 0 && !fragment.refreshing);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the page shows footprints; a second pull starts a refresh
        assertTrue(fragment.getRefreshLayout().autoRefresh());
    }
}
