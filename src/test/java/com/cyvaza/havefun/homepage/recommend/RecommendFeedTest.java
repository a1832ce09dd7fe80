/*
 * Logs in with fresh tokens, adds the recommend feed fragment to a plain host, and waits until the
 * fragment reports it has loaded. The first test checks the feed's rows: the channel pager, the
 * advert banner and the three hall rooms. It runs the report services the banner started so the
 * advert exposure reaches the server, then taps the advert and "more". Finally it builds the
 * channel list screen from the intent "more" started. The second test adds a listener to hall room
 * 5003 before loading and checks the count on its tile.
 */
package com.cyvaza.havefun.homepage.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.core.token.TokenStore;
import app.model.FeedItem;
import app.paging.TagCache;
import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.advert.HWBillBoardLayout;
import com.cyvaza.havefun.homepage.recommend.activity.RecommendMoreListActivity;
import com.cyvaza.havefun.homepage.recommend.fragment.CommonRecListFragment;
import com.cyvaza.havefun.homepage.recommend.viewholder.RecommendAdvertBannerViewHolder;
import localapi.LocalApiServer;
import localapi.handlers.AdvertApi;
import localapi.handlers.HomeApi;
import localapi.handlers.RoomApi;
import syvelio.app.base.service.ABReportService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The recommend feed: hot tags, the channel pager, the advert slot product_1201_1 and
 * the hall rooms from the local server; "more" opens the channel room lists on the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedTest {

    @Before
    public void logIn() throws Exception {
        // Tokens are issued for a new uid each run, so no earlier login is reused.
        JSONObject tokens = LocalApiServer.get().store().issueTokens(LocalApiServer.get().store().newUid());
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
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

    @Test
    public void feedShowsChannelsAdvertAndHallAndMoreOpensTheChannelLists() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeRecommendListFragment feed = new HomeRecommendListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        await(feed::isLoaded);

        // The tag cache holds one item for each channel the server defines.
        assertEquals(HomeApi.CHANNELS.length, TagCache.getInstance().getItemCount());
        // Position 0 is the channel pager row and position 1 the advert banner row.
        assertEquals(FeedItem.TYPE_1, feed.channelData.getItem(0).getViewType());
        assertEquals(FeedItem.TYPE_0, feed.channelData.getItem(1).getViewType());
        assertEquals(2 + 3, feed.channelData.getItemCount()); // the three hall rooms
        // Hall rooms start at position 2, after the pager and the banner.
        assertEquals("夜聊小屋", feed.channelData.getItem(2).getRoomInfo().getTitle());

        // the advert banner shows the stand-in's advert image; its exposure reaches the server
        // through the report service; a tap opens its link
        RecyclerView list = feed.getRecyclerView();
        // The banner row only counts once its holder exists and is visible.
        await(() -> list.findViewHolderForAdapterPosition(1) != null
                && list.findViewHolderForAdapterPosition(1).itemView.getVisibility() == View.VISIBLE);
        HWBillBoardLayout banner = ((RecommendAdvertBannerViewHolder) list.findViewHolderForAdapterPosition(1)).billBoardLayout;
        assertEquals(1, banner.adverts.size());
        assertTrue(banner.adverts.get(0).mediaUrl.endsWith("/advert/image/product_1201_1.png"));
        // Gives the banner time to post its exposure, which arrives as a started service.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Robolectric records started services without running them; each one is taken in turn and
        // run through create and startCommand until none is left.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(ABReportService.class, started).create().startCommand(0, 1);
        }
        await(() -> !AdvertApi.exposures(LocalApiServer.get()).isEmpty());
        assertEquals("product_1201_1", AdvertApi.exposures(LocalApiServer.get()).get(0).optString("slot"));
        // Tapping the single advert is expected to start a page whose url ends with the slot's
        // link.
        banner.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent advert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(advert.getStringExtra("url").endsWith("/web/advert_product_1201_1.html"));

        // "more" on the second channel opens the channel lists there
        RecyclerView.ViewHolder channels = list.findViewHolderForAdapterPosition(0);
        ((androidx.viewpager.widget.ViewPager) channels.itemView.findViewById(R.id.channel_pager)).setCurrentItem(1);
        // The pager was moved to index 1 first, so "more" is expected to open the lists on that
        // tab.
        channels.itemView.findViewById(R.id.layout_more).performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendMoreListActivity.class.getName(), more.getComponent().getClassName());

        // Built from the captured intent, so the screen reads the selected tab from it.
        RecommendMoreListActivity lists = Robolectric.buildActivity(RecommendMoreListActivity.class, more).setup().get();
        assertEquals(1, lists.getViewPager().getCurrentItem());
        // Finds the page for channel id "2", the one on the second tab.
        CommonRecListFragment page = (CommonRecListFragment) lists.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonRecListFragment && "2".equals(((CommonRecListFragment) f).channelId))
                .findFirst().get();
        await(() -> page.adapter.getItemCount() > 0);
        assertEquals(3, page.adapter.getItemCount()); // the rooms of channel 2
    }

    @Test
    public void aHallRoomShowsItsListenersNow() throws Exception {
        RoomApi.Room room = RoomApi.room(LocalApiServer.get().store(), "5003");
        // Adds a new uid to the room's members before the feed loads, so the tile has to show the
        // updated count.
        room.members.add(LocalApiServer.get().store().newUid());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeRecommendListFragment feed = new HomeRecommendListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        await(feed::isLoaded);
        // the third hall room: the count its tile shows
        assertEquals("开心麦序", feed.channelData.getItem(4).getRoomInfo().getTitle());
        // The tile's audience count must equal the room's member list size, including the listener
        // just added.
        assertEquals(room.members.size(), feed.channelData.getItem(4).getRoomInfo().getSumAudienceCount());
    }
}
