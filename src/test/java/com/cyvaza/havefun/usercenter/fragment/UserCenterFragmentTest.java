/*
 * Exercises the Me tab fragment hosted in an AboutUsActivity, against the local API server started
 * once for the class. Each test issues tokens for its own uid in the shared store, then saves them
 * together with the server's profile as the logged-in user. It attaches the fragment with
 * commitNow and drives the main looper until the server's answer shows. openedPage checks that an
 * entry row launches a page whose url carries the short token, and that the server answers that
 * url with 200. meTab repeats the login setup for the prompt test and waits until the prompt is
 * shown or the profile is complete.
 */
package com.cyvaza.havefun.usercenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.activity.AboutUsActivity;
import localapi.ApiStore;
import localapi.LocalApiServer;
import localapi.handlers.UserCentreApi;
import userstore.UserInfoStore;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The Me tab (profile_1001) shows the server's profile of the logged-in user and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /**
     * Shared by all tests in the class. Each test works with a different uid (32001 to 32004), so
     * their seeded data stays apart.
     */
    static ApiStore store;

    @BeforeClass
    public static void startServer() {
        // Runs in @BeforeClass so the server exists before any fragment sends requests to it.
        LocalApiServer.start();
        store = LocalApiServer.get().store();
    }

    /** Opens the tab's entry and answers the web page it starts the browser on, which must carry the token. */
    public static String openedPage(android.app.Activity host, View entry) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the entries take one tap in 200 ms
        // Idling advances only the looper's clock. The real 250 ms sleep also moves wall-clock
        // time past the 200 ms window, so the gap since the previous tap exceeds it whichever
        // clock the throttle reads.
        Thread.sleep(250);
        entry.performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the launch from the shadow's queue, so consecutive
        // openedPage calls each read the launch of their own entry.
        String url = shadowOf(host).getNextStartedActivity().getStringExtra("url");
        // The url is passed as the failure message, so a failed check shows the actual address.
        assertTrue(url, url.contains(".html?token=" + TokenStore.getShortToken().getToken()));
        // A plain HTTP fetch; a 200 shows the local server really serves the page the entry points
        // at.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        return url;
    }

    @Test
    public void entriesOpenTheirPagesWithTheToken() throws Exception {
        JSONObject tokens = store.issueTokens("32003");
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        // Saving the parsed server profile recreates the state after login, so the fragment has a
        // current user before it asks the server for anything.
        UserInfoBean user = new UserInfoBean();
        user.parserBaseInfo(store.user("32003"));
        UserInfoStore.getInstance().saveUserInfo(user);

        AboutUsActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        UserCenterFragment tab = new UserCenterFragment();
        // commitNow attaches the fragment synchronously, so getView on the next line already
        // returns the inflated page.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View page = tab.getView();
        assertTrue(openedPage(host, page.findViewById(R.id.ll_wallet_user_center_lib_user)).contains("/web/wallet.html"));
        // The level page must carry the uid as a further query parameter after the token.
        assertTrue(openedPage(host, page.findViewById(R.id.ll_level_usercenter_lib_user)).contains("&uid=32003"));
        // The helper and earnings entries are checked only for the token and a 200 response.
        openedPage(host, page.findViewById(R.id.ll_helper_center_usercenter_lib_user));
        openedPage(host, page.findViewById(R.id.ll_earnings_usercenter_lib_user));
    }

    /** Opens the Me tab of a user the server knows (stored as after login) and waits until its profile is loaded. */
    static AboutUsActivity meTab(String uid) throws Exception {
        app.kv.MmkvStore.getInstance().putLong("showTime", 0L); // not shown yet (earlier tests' Me tabs showed it)
        JSONObject tokens = store.issueTokens(uid);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        user.parserBaseInfo(store.user(uid));
        UserInfoStore.getInstance().saveUserInfo(user);

        AboutUsActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
        // Stops after at most 300 rounds, or earlier once the prompt has been recorded (showTime
        // nonzero) or the stored profile is complete. It returns without asserting and leaves the
        // checks to the caller.
        for (int i = 0; i < 300 && app.kv.MmkvStore.getInstance().getLong("showTime") == 0L
                && !UserInfoStore.getInstance().loadUserInfo().isCompleteForBaseInfo(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return host;
    }

    @Test
    public void completeInfoPromptComesUntilTheBaseInfoIsFilledAndOpensTheEditPage() throws Exception {
        store.user("32004").put("userStatus", 2); // gender chosen at login; no birthday or area yet
        AboutUsActivity host = meTab("32004");
        // The latest dialog is the complete-info prompt raised while meTab waited. A userStatus of
        // 2 without a birthday or area makes the base info incomplete.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("去完善", ((TextView) prompt.findViewById(R.id.tv_confirm_common_dialog_lib_user)).getText().toString());
        prompt.findViewById(R.id.tv_confirm_common_dialog_lib_user).performClick();
        // Tapping confirm must start the edit page; only its class name is checked.
        assertEquals("com.cyvaza.havefun.usercenter.activity.ImprovePersonalInfoActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // the edit page filled the birthday and the area: the prompt no longer comes
        store.user("32004").put("birthday", "1995-07-14").put("provinceCode", "110000").put("cityCode", "110100");
        // On the second open, the refreshed profile now has a birthday and area, so meTab exits
        // through the completeness check rather than through the prompt.
        meTab("32004");
        assertTrue(UserInfoStore.getInstance().loadUserInfo().isCompleteForBaseInfo());
        // The latest dialog is still the first prompt object, so no new dialog was created.
        // showTime, reset to 0 by meTab, stays 0, so the prompt was not recorded as shown either.
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        assertEquals(0L, app.kv.MmkvStore.getInstance().getLong("showTime"));
    }

    @Test
    public void meTabShowsTheProfileAndOpensTheFamilyList() throws Exception {
        // The nickname on the server differs from the stored one, which is cleared below, so
        // seeing it on screen proves the tab refreshed from the server.
        store.user("32001").put("nickName", "夏天").put("hwId", "32001");
        store.user("32002");
        // User 32002 follows 32001, which gives the fans count of 1 asserted below.
        UserCentreApi.follows(store, "32002").add("32001");
        JSONObject tokens = store.issueTokens("32001");
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        user.parserBaseInfo(store.user("32001"));
        user.setNickname("");
        UserInfoStore.getInstance().saveUserInfo(user);

        AboutUsActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        UserCenterFragment tab = new UserCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View page = tab.getView();
        TextView name = page.findViewById(R.id.tv_name_usercenter_lib_user);
        // Polls up to 300 rounds until the server's nickname replaces the empty one stored before
        // the tab opened.
        for (int i = 0; i < 300 && !"夏天".equals(name.getText().toString()); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals("夏天", name.getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_fans_user_center_lib_user)).getText().toString());

        // The family row starts FamilyListActivity directly, rather than the url-carrying launch
        // that openedPage checks.
        page.findViewById(R.id.ll_family_usercenter_lib_user).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("com.cyvaza.havefun.usercenter.activity.FamilyListActivity", next.getComponent().getClassName());
    }
}
