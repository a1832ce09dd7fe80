/*
 * Starts the local web server, opens LiveCommonBrowser on activity.html, and takes each bridge
 * object from the WebView by its JS name. Each test calls a bridge method directly, as page script
 * would. It then idles the main looper, or polls with await when the bridge goes to the server,
 * and checks the result. The result can be the Intent that was started, the latest toast or
 * dialog, or the last javascript: URL the WebView loaded. Image picking also feeds an activity
 * result back into the browser to finish the round trip.
 */
package app.browser.jsbridge;

import static com.cyvaza.common.live.web.browser.LiveCommonBrowserTest.await;
import static com.cyvaza.common.live.web.browser.LiveCommonBrowserTest.open;
import static com.cyvaza.common.live.web.browser.LiveCommonBrowserTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.web.browser.LiveCommonBrowser;
import com.cyvaza.common.live.web.browser.LiveCommonBrowserTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * A page's JS call reaches each bridge registered under its JS name, and the answer comes
 * back to the page as a javascript: call (or as the screen / panel / toast the bridge opens).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgesTest {

    /**
     * A fresh browser is opened before each test, so state from one test does not carry over.
     */
    LiveCommonBrowser browser;
    /**
     * The page URL is reused as a link target, a share logo and a share link.
     */
    String page;

    @Before
    public void browser() throws Exception {
        // The server must be running before page is built, because page is built from its host.
        LiveCommonBrowserTest.server();
        new LiveCommonBrowserTest().app();
        page = LiveCommonBrowserTest.host + "/web/activity.html";
        browser = open(page, "");
    }

    /**
     * Returns Object, so each caller casts to the bridge type it expects. A ClassCastException
     * means a different bridge is registered under that name.
     */
    private Object bridge(String name) {
        return web(browser).getJavascriptInterface(name);
    }

    @Test
    public void jsForJumpOpensTheLinkedScreen() {
        ((JumpJsBridge) bridge("JsForJump")).jumpTo("{\"go\":\"LSDK_WebBrowser\",\"link\":\"" + page + "?next=1\"}");
        // Idling the main looper runs work the bridge queued there. Without it the activity may
        // not have been started yet when the Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals(LiveCommonBrowser.class.getName(), started.getComponent().getClassName());
        assertEquals(page + "?next=1", started.getStringExtra("url"));
    }

    @Test
    public void aPagesCommandOneOpensItsTarget() {
        ((app.live.web.client.JsInterface) bridge("JsInterface")).sendCmd("1", "{\"go\":\"OthersInfoActivity\",\"link\":{\"userId\":\"9001\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals("com.cyvaza.havefun.usercenter.activity.OthersInfoActivity", started.getComponent().getClassName());
        // String.valueOf makes the check pass whether the extra was stored as a string or as a
        // number.
        assertEquals("9001", String.valueOf(started.getExtras().get("userId")));
    }

    @Test
    public void payBridgesReportTheMissingPayApps() {
        ((LivePayJsBridge) bridge("alipay")).onClick_Alipay("out_trade_no=1&sign=x");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未安装支付宝客户端", ShadowToast.getTextOfLatestToast());

        ((LivePayJsBridge) bridge("LivePay")).onClick_QQpay("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jyjsAuthenticatesThePageAgainstTheServerAndRefusesMissingParams() throws Exception {
        JYJSBridge jyjs = (JYJSBridge) bridge("JYJS");
        // The full parameter set goes through a server round trip, so the test polls with await
        // until the callback URL appears.
        jyjs.sdkAuth("app1", "1700000000", "n1", "s1");
        await(() -> web(browser).getLastLoadedUrl().startsWith("javascript:onJYAppJScriptAuth"));
        assertEquals("javascript:onJYAppJScriptAuth(true,'认证成功!')", web(browser).getLastLoadedUrl());

        // With an empty timestamp, idling the looper is enough to get the refusal; the test does
        // not wait for the network.
        jyjs.sdkAuth("app1", "", "n1", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onJYAppJScriptAuth(false,'认证参数不全!')", web(browser).getLastLoadedUrl());
    }

    @Test
    public void jyjsRightActionPutsAButtonInTheTitleBarThatRunsThePagesScript() {
        ((JYJSBridge) bridge("JYJS")).rightAction("{\"type\":3,\"content\":\"规则\",\"action\":\"showRules()\"}");
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView right = browser.findViewById(com.cyvaza.common.live.web.R.id.browser_banner_text_right1);
        assertEquals("规则", right.getText().toString());
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:showRules()", web(browser).getLastLoadedUrl());
    }

    @Test
    public void jsShareOpensThePanelAndAPickWithoutTheAppIsReported() {
        assertEquals("JSShare", ((ShareJsBridge) bridge("JSShare")).getName());
        ((ShareJsBridge) bridge("JSShare")).doShare("[{\"platform\":\"wechat\",\"title\":\"t\",\"content\":\"c\","
                + "\"logoUrl\":\"" + page + "\",\"shareUrl\":\"" + page + "\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(com.cyvaza.common.live.share.R.id.recycler_view);
        // RecyclerView creates no child views until it is measured and laid out. Here it gets an
        // exact width of 1080, a height of at most 1920, and a 400-pixel-high layout.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 400);
        // The share array lists one platform, so the grid is expected to hold one entry.
        assertEquals(1, grid.getChildCount());

        grid.getChildAt(0).performClick();
        // WeChat is not installed, so choosing it shows the not-installed toast instead of
        // sharing.
        assertEquals("未安装微信！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jyImageLetsTheUserPickAPictureAndHandsItsPathToThePage() throws Exception {
        shadowOf(browser.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ((ImageJsBridge) bridge("JYImage")).chooseImage();
        shadowOf(Looper.getMainLooper()).idle();
        // The source grid is found by walking the dialog's view tree, not by an id.
        android.widget.GridView sources = findGrid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, sources.getAdapter().getCount());
        // Row 0 is the camera (see photoPickerAsAListShowsItsRows), so position 1 picks from the
        // gallery. That starts an ACTION_PICK for a result.
        sources.performItemClick(null, 1, 1);
        Intent pick = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File photo = File.createTempFile("picked", ".jpg");
        // A file URI comes back as the picked result, and the page is expected to receive the
        // file's path in onChooseImageEnd.
        shadowOf(browser).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onChooseImageEnd('" + photo.getPath() + "')", web(browser).getLastLoadedUrl());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLargeChosenPictureReachesThePageCompressed() throws Exception {
        // The 2000 by 1500 image is large enough that the path handed to the page should lie
        // inside the compressor's disk cache directory, not at the original file.
        File big = syvelio.mage.media.FakeMediaStore.image(browser.getCacheDir(), "big.jpg", 2000, 1500);
        ((ImageJsBridge) bridge("JYImage")).showChosenImage(big.getPath());
        await(() -> web(browser).getLastLoadedUrl().contains("onChooseImageEnd"));
        assertTrue(web(browser).getLastLoadedUrl().contains(image.compress.ImageCompressor.DISK_CACHE_DIR_NAME));
    }

    @Test
    public void photoPickerAsAListShowsItsRows() {
        // getView at position 0 builds the first row, which is expected to read "相机".
        View row = new app.browser.picker.PhotoPickerAdapter(browser, false).getView(0, null, new android.widget.FrameLayout(browser));
        assertEquals("相机", ((android.widget.TextView) row.findViewById(com.cyvaza.common.live.web.R.id.text_view)).getText().toString());
    }

    /**
     * Depth-first search that returns the first GridView it meets, or null if the tree has none.
     */
    private static android.widget.GridView findGrid(View view) {
        if (view instanceof android.widget.GridView) return (android.widget.GridView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.GridView grid = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    @Test
    public void jyImageUploadsAFileAndHandsTheUrlToThePage() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        // Three bytes give the upload a non-empty file body.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ((ImageJsBridge) bridge("JYImage")).uploadImageWithSrc(photo.getPath(), false, "");
        await(() -> web(browser).getLastLoadedUrl().startsWith("javascript:onImageUploaded"));
        // The callback must carry an http URL that ends in /files/ followed by a numeric id.
        assertTrue(web(browser).getLastLoadedUrl().matches("javascript:onImageUploaded\\('http://.*/files/\\d+'\\)"));
    }
}
