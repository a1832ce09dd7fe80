package com.cyvaza.havefun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import app.browser.config.CommonBrowserConfig;
import com.cyvaza.havefun.header.CustomRefreshHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import core.mage.live.barrage.manager.BarrageManager;
import core.mage.live.barrage.manager.layout.BarrageLayoutConfig;
import d.n.d.api.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.DensityUtils;

/**
 * The app's own Application (the manifest's): onCreate starts the one-key SDK with the login app id,
 * initComponents sets the browser title bar and lays out the barrage rows, and its static block makes
 * CustomRefreshHeader the default pull-to-refresh header.
 */
@RunWith(RobolectricTestRunner.class)
public class HaveFunApplicationTest {

    @Test
    public void theApplicationRunsItsInitComponentsAndSdkStart() {
        HaveFunApplication app = (HaveFunApplication) RuntimeEnvironment.getApplication();
        assertEquals(ApiConfig.appId, com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().appId);
        assertEquals(0xFF141625, CommonBrowserConfig.getInstance().getBannerBackgroundColor());

        BarrageLayoutConfig rows = BarrageManager.getLayoutConfig();
        assertEquals(4, rows.getRowCount());
        assertFalse(rows.getLayout(0).isVisible());
        assertTrue(rows.getLayout(1).isVisible());
        assertEquals(DensityUtils.dpToPx(app, 100), rows.getLayout(1).getOffset());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout refresh = new SmartRefreshLayout(activity);
        refresh.addView(new FrameLayout(activity));
        activity.setContentView(refresh);
        assertTrue(refresh.getRefreshHeader() instanceof CustomRefreshHeader);
    }
}
