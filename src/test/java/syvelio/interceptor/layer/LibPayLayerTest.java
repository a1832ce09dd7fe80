/*
 * Builds the pay layer from the LAYER JSON through LayerManager.createModel and shares it on an
 * activity. The test then checks the title and the two product rows, and that pay ways appear only
 * for a product with otherTypes. A pay way tap starts OrderActivity, which the test builds from
 * the recorded intent and waits on until it finishes. A local API server, started once per class,
 * keeps orders in its "pay" area, which the test diffs before and after the tap to find the new
 * order. Finally a local pay-success broadcast must close the layer.
 */
package syvelio.interceptor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cyvaza.common.live.web.browser.LiveCommonBrowserTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.command.CommandManager;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.live.LayerManager;
import app.module.ModuleStorage;
import app.page.PageStorage;
import app.pay.model.PayInfo;
import localapi.LocalApiServer;

import com.cyvaza.common.live.web.browser.LiveCommonBrowserTest;
import com.cyvaza.havefun.pay.order.OrderActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import syvelio.app.interceptor.R;
import syvelio.interceptor.view.LibPayLayerLayout;
import syvelio.interceptor.view.LibPayTypeLayout;

/**
 * The server's pay layer (link live_1106) becomes the membership dialog: its title, the
 * products, and once one is picked its pay ways; a pay way opens the order screen with the type's
 * ids, which orders on the server and pays through the pay client; a paid order (com.cyvaza.pay.success) closes the layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibPayLayerTest {

    /**
     * There are two products: the first has an empty otherTypes, and the second has one pay way of
     * type 2 with product_id dm300, which the order check later reads back.
     */
    static final String LAYER = "{\"link\":{\"title\":\"心动特权\",\"buttonTitle\":\"立即加入\",\"introduction\":["
            + "{\"color\":\"#FF3B2A55\",\"layout\":0,\"icon\":\"\",\"desc\":\"专属标识\"}],\"products\":["
            + "{\"digital\":1,\"unit\":\"¥12\",\"desc\":\"1个月\",\"discount\":\"\",\"price\":\"\",\"tag\":\"\",\"url\":\"\",\"time\":\"\",\"otherTypes\":[]},"
            + "{\"digital\":3,\"unit\":\"¥30\",\"desc\":\"3个月\",\"discount\":\"8折\",\"price\":\"¥36\",\"tag\":\"推荐\",\"url\":\"\",\"time\":\"\",\"otherTypes\":["
            + "{\"type\":\"2\",\"type_icon\":\"\",\"tactic_id\":\"t1\",\"product_id\":\"dm300\",\"service_id\":\"s1\",\"app_source\":\"a1\",\"level_button\":\"b1\"}]}]}}";

    Activity activity;

    @BeforeClass
    public static void server() {
        // Starts the shared local API server once for the whole class.
        LiveCommonBrowserTest.server();
    }

    @Before
    public void app() throws Exception {
        // Reuses the browser test's per-test app setup, then resets the three singletons so that
        // FrameworkConfig.init() builds them again for this test.
        new LiveCommonBrowserTest().app();
        Application app = RuntimeEnvironment.getApplication();
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        // MmkvStore is initialised with the application before the activity is built.
        MmkvStore.initialize(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theServersLayerShowsProductsAndTheirPayWaysAndClosesWhenPaid() throws Exception {
        PayInfo info = (PayInfo) LayerManager.createModel(LayerManager.LIVE_TYPE_ID, new JSONObject(LAYER));
        info.share(activity);
        shadowOf(Looper.getMainLooper()).idle();
        LibPayLayer layer = (LibPayLayer) ShadowDialog.getLatestDialog();
        assertEquals("心动特权", ((TextView) layer.findViewById(R.id.tv_title)).getText().toString());
        LibPayLayerLayout products = layer.findViewById(R.id.linearLayout);
        // There is one child per product in the JSON.
        assertEquals(2, products.getChildCount());

        // the second product starts marked; a product without pay ways shows the join button
        products.getChildAt(0).performClick();
        LibPayTypeLayout payWays = layer.findViewById(R.id.pay_type_layout);
        // The first product has no otherTypes, so the pay-way list is gone and the main button
        // shows the buttonTitle text.
        assertEquals(View.GONE, payWays.getVisibility());
        assertEquals("立即加入", ((TextView) layer.findViewById(R.id.tv_btn)).getText().toString());
        products.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, payWays.getVisibility());
        // The first pay way's button carries the label expected for pay type 2.
        assertEquals("支付宝付款", ((TextView) payWays.getChildAt(0).findViewById(R.id.tv_btn)).getText().toString());

        // the pay way opens the order screen: the server keeps the order unpaid, and without the
        // Alipay app the screen says so and closes
        java.util.Set<String> before = new java.util.HashSet<>(LocalApiServer.get().store().area("pay").keySet());
        payWays.getChildAt(0).performClick();
        // Under Robolectric the tap only records the started intent, so the order activity is
        // built from that intent by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, started).setup().get();
        // Polls until the order screen finishes by itself after its round trip to the local
        // server.
        await(order::isFinishing);
        java.util.Map<String, Object> orders = new java.util.HashMap<>(LocalApiServer.get().store().area("pay"));
        // Removing the earlier keys leaves only this test's order, which next() then takes.
        orders.keySet().removeAll(before);
        JSONObject placed = (JSONObject) orders.values().iterator().next();
        // The product id and pay way come from the second product's type entry, and the status
        // stays unpaid because no payment took place.
        assertEquals("dm300 2 unpaid", placed.getString("product_id") + " " + placed.getString("pay_way") + " " + placed.getString("status"));
        assertEquals("未安装支付宝客户端", ShadowToast.getTextOfLatestToast());

        // The layer must close when this action is sent on the local channel and the looper has
        // run.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.cyvaza.pay.success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layer.isShowing());
    }
}
