/*
 * Drives OrderActivity against the local server prepared by LiveCommonBrowserTest.app(), with the
 * payment app's package installed so the screen goes on to hand the order over. The helper order()
 * launches one screen per product id and waits until it finishes. The tests then read the log
 * entries under the "PayTask" tag, one per order handed over, and the latest toast.
 */
package com.cyvaza.havefun.pay.order;

import static com.cyvaza.common.live.web.browser.LiveCommonBrowserTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.cyvaza.common.live.web.browser.LiveCommonBrowserTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The order screen orders a product on the server and hands the order to Alipay: each of the
 * server's products (GiftApi.PRODUCTS) carries its own price; an unknown product is refused with
 * the server's message and the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderActivityTest {

    /**
     * Runs before each test: it reuses the browser test's setup, then registers the package with
     * the shadow package manager so the app sees it as installed.
     */
    @Before
    public void app() throws Exception {
        new LiveCommonBrowserTest().app();
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /**
     * productId picks the product; payWay "2" and techPlat 1 are passed as they stand. The helper
     * returns only once the screen is finishing, which both a placed order and a refused one lead
     * to.
     */
    static OrderActivity order(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("productId", productId).putExtra("payWay", "2").putExtra("techPlat", 1);
        OrderActivity screen = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        await(screen::isFinishing);
        return screen;
    }

    @Test
    public void eachProductsOrderCarriesItsPrice() throws Exception {
        order("dm60");
        order("dm300");
        List<ShadowLog.LogItem> handed = ShadowLog.getLogsForTag("PayTask"); // the order info Alipay was handed
        // Two orders give exactly two log entries, in call order: the first for dm60 at 6.00 and
        // the second for dm300 at 30.00.
        assertEquals(2, handed.size());
        assertTrue(handed.get(0).msg, handed.get(0).msg.contains("total_amount=6.00&subject=60钻石"));
        assertTrue(handed.get(1).msg, handed.get(1).msg.contains("total_amount=30.00&subject=300钻石"));
    }

    @Test
    public void anUnknownProductIsRefused() throws Exception {
        order("dm61");
        assertEquals("商品不存在：dm61", ShadowToast.getTextOfLatestToast());
        // An empty log under that tag shows the refused order never reached the payment call.
        assertTrue(ShadowLog.getLogsForTag("PayTask").isEmpty());
    }
}
