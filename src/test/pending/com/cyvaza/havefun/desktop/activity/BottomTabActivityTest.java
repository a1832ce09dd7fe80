package com.cyvaza.havefun.desktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.framework.FrameworkConfig;

import com.cyvaza.havefun.R;
import com.cyvaza.havefun.homepage.HomepageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The desktop (C.1): four tabs, the home tab first, each tab showing its selected icon when chosen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomTabActivityTest {

    @Before
    public void setUp() throws Exception {
        FrameworkConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        FrameworkConfig.getInstance().init();
    }

    @Test
    public void opensOnHomeWithTheSelectedIconsOnTheSelectedSide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomTabActivity.class)
                .putExtra("subPage", "product_1000");
        BottomTabActivity desktop = Robolectric.buildActivity(BottomTabActivity.class, intent).setup().get();

        assertEquals(4, desktop.getTabItems().size());
        assertEquals(desktop.getTabAt(BottomTabActivity.TAB_HOME), desktop.getSelectedItem());
        assertTrue(desktop.getTabAt(0).getTabDescription().resolveFragment() instanceof HomepageFragment);
        assertEquals(R.drawable.icon_tab_home_selected, desktop.getTabAt(0).getTabDescription().getSelectedIconRes());
        assertEquals(R.drawable.icon_tab_mine, desktop.getTabAt(3).getTabDescription().getIconRes());
    }

    @Test
    public void unknownSubPageFallsBackToHome() {
        assertEquals(-1, newDesktopTabIndex("settings_1001"));
        assertEquals(0, newDesktopTabIndex("product_1201"));
        assertEquals(2, newDesktopTabIndex("chat_1001"));
    }

    private static int newDesktopTabIndex(String code) {
        BottomTabActivity desktop = Robolectric.buildActivity(BottomTabActivity.class).setup().get();
        return desktop.getTabIndex(code);
    }
}
