/*
 * Checks the four-tab desktop: the tab it opens on for a subPage id or scheme_params extra,
 * switching tabs by a tap along with the selected and normal icons, the chat tab's unread badge,
 * and the return to the login home on a long-token logout broadcast. Before each test, logIn
 * registers a fresh uid with the local API server, stores its long and short tokens and saves the
 * user with status 2, so the desktop starts with a logged-in user. open builds the activity from
 * an optional extra; desktop also records it in last, so an assertion can read the selected item
 * of that same instance.
 */
package com.cyvaza.havefun.desktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.config3.ActionConstants;
import app.core.token.TokenStore;
import chat.util.UnreadCountStore;
import com.cyvaza.havafun.login.shanyan.activity.HWLoginHomeActivity;
import com.cyvaza.havefun.R;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.homepage.HomepageFragment;
import localapi.LocalApiServer;
import syvelio.app.base.template.navigation.ABTBottomNavigationItemView;
import userstore.UserInfoStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The desktop: four tabs, opened on the tab a sub-page id or a scheme link names, switched by
 * a tap; the chosen tab shows its selected (orange) icon, the others their normal one.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomTabActivityTest {

    @Before
    public void logIn() throws Exception {
        UserInfoBean user = new UserInfoBean();
        user.setUid(LocalApiServer.get().store().newUid());
        JSONObject tokens = LocalApiServer.get().store().issueTokens(user.getUid());
        // Lifetimes are in milliseconds: the long token lasts an hour (3600_000) and the short one
        // ten minutes (600_000).
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        user.setUserStatus(2);
        UserInfoStore.getInstance().saveUserInfo(user);
    }

    private static BottomTabActivity open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomTabActivity.class);
        // A null key launches with no extra, which the badge test uses to get the default desktop.
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(BottomTabActivity.class, intent).setup().get();
    }

    /**
     * Reads which drawable resource the tab's icon was created from, so the test can tell the
     * selected icon from the normal one.
     */
    private static int icon(ABTBottomNavigationItemView tab) {
        return shadowOf(tab.getItemIcon().getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensOnHomeAndATapSwitchesTabAndIcons() {
        // product_1201 does not pick another tab: the desktop opens on home, with HomepageFragment
        // as its first fragment.
        BottomTabActivity desktop = open("subPage", "product_1201");
        assertEquals(4, desktop.getTabItems().size());
        assertEquals(desktop.getTabAt(BottomTabActivity.TAB_HOME), desktop.getSelectedItem());
        assertTrue(desktop.getSupportFragmentManager().getFragments().get(0) instanceof HomepageFragment);
        assertEquals(R.drawable.icon_tab_home_selected, icon(desktop.getTabAt(0)));
        assertEquals(R.drawable.icon_tab_mine, icon(desktop.getTabAt(3)));

        desktop.getTabAt(BottomTabActivity.TAB_MINE).performClick();
        assertEquals(desktop.getTabAt(BottomTabActivity.TAB_MINE), desktop.getSelectedItem());
        assertEquals(R.drawable.icon_tab_mine_selected, icon(desktop.getTabAt(3)));
        assertEquals(R.drawable.icon_tab_home, icon(desktop.getTabAt(0)));
    }

    @Test
    public void subPageIdAndSchemeLinkPickTheTab() {
        // Java evaluates the left operand first, so desktop(...) has stored the new activity in
        // last before last.getSelectedItem() is read.
        assertEquals(desktop("subPage", "chat_1001").getTabAt(BottomTabActivity.TAB_CHAT), last.getSelectedItem());
        // A scheme link's go value picks the tab the same way a subPage id does, so voice_1001
        // selects the voice tab.
        assertEquals(desktop("scheme_params", "{\"go\":\"voice_1001\"}").getTabAt(BottomTabActivity.TAB_VOICE),
                last.getSelectedItem());
        // an id that is no tab of the desktop leaves it on home
        assertEquals(desktop("subPage", "settings_1001").getTabAt(BottomTabActivity.TAB_HOME), last.getSelectedItem());
        // getTabIndex reports -1 for an id that matches no tab, which is the case that leaves the
        // desktop on home.
        assertEquals(-1, last.getTabIndex("settings_1001"));
    }

    @Test
    public void unreadCountShowsOnTheChatTabAndLogoutReturnsToLogin() {
        BottomTabActivity desktop = open(null, null);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(desktop);
        // The count is stored first, and the broadcast only prompts the desktop to read it.
        // sendBroadcastSync delivers on this thread, so the badge is set before the assertion
        // runs.
        UnreadCountStore.saveChatListCount(3);
        broadcasts.sendBroadcastSync(new Intent(ActionConstants.messageTabCountAction));
        assertEquals(3, desktop.getTabAt(BottomTabActivity.TAB_CHAT).badgeView.badgeNumber);

        // The logout broadcast finishes the desktop, invalidates the long token and starts the
        // login home.
        broadcasts.sendBroadcastSync(new Intent(ActionConstants.longTokenInvalidLogoutAction));
        assertTrue(desktop.isFinishing());
        assertFalse(TokenStore.isLongTokenValid());
        assertEquals(HWLoginHomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // a request refused after the tokens were cleared says it again: no second login home
        broadcasts.sendBroadcastSync(new Intent(ActionConstants.longTokenInvalidLogoutAction));
        // Null here means the repeated broadcast started no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Set by desktop(); holds the activity most recently opened through it.
     */
    private BottomTabActivity last;

    private BottomTabActivity desktop(String key, String value) {
        return last = open(key, value);
    }
}
