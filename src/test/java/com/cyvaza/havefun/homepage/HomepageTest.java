/*
 * Logs a fresh user into the local API server before the test by issuing tokens and saving them
 * together with a user record. The test then starts the home host activity and polls until the
 * fragment has its tabs, all quick-match rooms and user-adapter items. It checks the tab order and
 * that the strip turns. It also checks that the ranking link's URL carries the short token and
 * that tapping the strip starts the room screen with the shown owner's room id. await is the
 * polling helper every wait goes through.
 */
package com.cyvaza.havefun.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.core.token.TokenStore;
import app.net.request.ApiUrls;
import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import localapi.LocalApiServer;
import localapi.handlers.HomeApi;
import userstore.UserInfoStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The home tab in its floating-ball host: the top tabs come from the server's tag list,
 * the quick-match strip shows the room owners, turns every 2 s and enters the shown owner's
 * room, the ranking link carries the user's token to the server's page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {

    /**
     * The short token, which the ranking link's URL is expected to end with.
     */
    private String token;

    @Before
    public void logIn() throws Exception {
        String uid = LocalApiServer.get().store().newUid();
        JSONObject tokens = LocalApiServer.get().store().issueTokens(uid);
        token = tokens.getString("shortToken");
        // Lifetimes in milliseconds: 3600_000 is one hour for the long token, 600_000 ten minutes
        // for the short one.
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(token, 600_000L);
        UserInfoBean user = new UserInfoBean();
        user.setUid(uid);
        user.setUserStatus(2);
        UserInfoStore.getInstance().saveUserInfo(user);
    }

    /**
     * Polls up to 500 times, each round moving the main looper 10 ms and sleeping 10 ms so
     * background requests can answer, about 5 s at most; the final assert fails the test if the
     * condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeShowsServerTabsTurningQuickMatchAndRankingLink() throws Exception {
        StartHomeActivity activity = Robolectric.buildActivity(StartHomeActivity.class).setup().get();
        HomepageFragment home = (HomepageFragment) activity.getSupportFragmentManager().findFragmentByTag("homepage");

        // The tabs, the strip's room count and the adapter load separately, so the test waits
        // until all three are ready.
        await(() -> home.quickMatchHelper.count == HomeApi.ROOMS.length && home.titles.contains("推荐")
                && home.getUserAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("收藏", "推荐"), home.titles);
        // The second tab, 推荐, is the one selected when the page opens.
        assertEquals(1, home.viewPager2.getCurrentItem());
        assertEquals(View.VISIBLE, home.quickMatchHelper.container.getVisibility());
        // The strip starts on the owner of the server's first room.
        assertEquals(HomeApi.ROOMS[0][1], home.getUserAdapter().getItem(home.quickMatchHelper.index).getUid());

        // The index reaching 1 shows the strip has turned once.
        await(() -> home.quickMatchHelper.index == 1);

        // Drops activities started while loading, so the next started activity is the one from the
        // rank click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.layout_rank).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.cyvaza.common.live.web.browser.LiveCommonBrowser", web.getComponent().getClassName());
        assertEquals(ApiUrls.HOST + "/hwuser/auth/lyRankingList.html?token=" + token, web.getStringExtra("url"));

        // a tap on the strip enters the room of the owner shown
        String owner = home.getUserAdapter().getItem(home.quickMatchHelper.index).getUid();
        home.quickMatchHelper.container.performClick();
        // The room is entered asynchronously; peek waits without consuming the intent that is read
        // next.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomEnterActivity", room.getComponent().getClassName());
        // Each ROOMS row pairs a room id at index 0 with its owner uid at index 1, so the owner
        // shown maps back to the expected room id.
        for (String[] r : HomeApi.ROOMS)
            if (r[1].equals(owner)) assertEquals(r[0], String.valueOf(room.getExtras().get("roomId")));
    }
}
