/*
 * Runs the in-app browser in Robolectric against a local API server that is started once for the
 * class. Before each test, the module, page and command singletons are reset, the framework and
 * key-value store are set up again for the new Application, and a fresh long and short token are
 * saved for one uid. open() goes through the same router command the app uses and then builds the
 * browser from the intent that was started, so the extras arrive as the router set them. web() and
 * await() are public static helpers for reaching the WebView shadow and for waiting on main-thread
 * results.
 */
package com.cyvaza.common.live.web.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.batch.factory.CommandJump;
import app.core.command.CommandManager;
import app.core.token.TokenManager;
import app.core.token.TokenPresenter;
import app.core.token.TokenStore;
import app.request.validation.HttpRequest;
import syvelio.mage.token.MageTokenResultAfterSend;
import org.json.JSONObject;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;

import com.cyvaza.common.live.web.R;

import localapi.LocalApiServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

/**
 * The router command LSDK_WebBrowser opens the in-app browser on a page of the local server,
 * with the app's headers, the caller's title and the JS bridges the page calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveCommonBrowserTest {

    public static String host;

    @BeforeClass
    public static void server() {
        host = LocalApiServer.start();
    }

    @Before
    public void app() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nulling these instances makes the framework build them again for this test's Application
        // instead of keeping ones that hold an earlier test's.
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        // The server issues a real token pair for this uid, so the header check below can compare
        // against the short token saved here.
        JSONObject tokens = LocalApiServer.get().store().issueTokens("30000001");
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        // as the app's start does; the tokens above are valid, so nothing is refreshed
        TokenManager.getInstance().setPresenter(new TokenPresenter() {
            public HttpRequest buildRefreshRequest() { return null; }
            public MageTokenResultAfterSend parseRefreshResult(String result) { return null; }
            public void onTokenInvalid() { }
        });
    }

    /** Opens the browser the way the app does: the router command from a screen. */
    public static LiveCommonBrowser open(String url, String title) {
        // A bare Activity stands in as the calling screen; Robolectric records the intent the
        // router starts rather than launching it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommandJump.forCommand("LSDK_WebBrowser").addParam("url", url).addParam("title", title).start(from);
        // getNextStartedActivity consumes the recorded intent; it must be the browser, or the
        // class-name check fails.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(LiveCommonBrowser.class.getName(), started.getComponent().getClassName());
        LiveCommonBrowser browser = Robolectric.buildActivity(LiveCommonBrowser.class, started).setup().get();
        // Runs the work the browser posted during setup, such as the page load, before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return browser;
    }

    public static ShadowWebView web(LiveCommonBrowser browser) {
        // The shadow records the loaded URL, the extra headers and the registered JS interfaces
        // that the tests assert on.
        return Shadow.extract(browser.webView);
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on the main thread). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Five-second wall-clock deadline; each round idles the main looper and sleeps 20 ms so
        // answers posted from other threads can arrive, and the assertion fails with "timed out"
        // once the deadline passes.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theCommandLoadsThePageWithTheAppsHeadersTitleAndBridges() {
        String url = host + "/web/service_agreement.html";
        LiveCommonBrowser browser = open(url, "服务协议");
        ShadowWebView web = web(browser);

        assertEquals(url, web.getLastLoadedUrl());
        assertEquals("JYWEBVIEW", web.getLastAdditionalHttpHeaders().get("BROWSER-TYPE"));
        // The token header must equal the short token saved in the @Before hook, not the long one.
        assertEquals(TokenStore.getShortToken().getToken(), web.getLastAdditionalHttpHeaders().get("token"));
        // Only the presence of version_id= is checked, so the rest of this header can change
        // without failing the test.
        assertTrue(web.getLastAdditionalHttpHeaders().get("jy-p").contains("version_id="));
        assertEquals("服务协议", ((TextView) browser.findViewById(R.id.browser_banner_title)).getText().toString());
        assertTrue(browser.webView.getSettings().getJavaScriptEnabled());
        // All nine bridge names must be registered, and a missing one fails with its own name as
        // the message.
        for (String name : new String[]{"JsForJump", "LivePay", "orderFactory", "qqpay", "alipay", "wxpay", "JYJS", "JSShare", "JYImage"}) {
            assertNotNull(name, web.getJavascriptInterface(name));
        }

        // the page's title replaces the caller's once it arrives
        browser.onTitleReceived(browser.webView, "Agreement");
        assertEquals("Agreement", ((TextView) browser.findViewById(R.id.browser_banner_title)).getText().toString());
    }

    @Test
    public void theHelpPageOffersFeedbackInTheTitleBar() {
        // The help page's path, with its query, is what puts the feedback action in the right-hand
        // title slot.
        LiveCommonBrowser browser = open(host + "/w/hylive/common/help.jsp?from=room", "帮助");
        TextView feedback = browser.findViewById(R.id.browser_banner_text_right1);
        assertEquals("意见反馈", feedback.getText().toString());
        feedback.performClick();
        // The feedback click starts its screen from the browser itself, so the browser's shadow
        // holds the intent.
        Intent started = shadowOf(browser).getNextStartedActivity();
        // The feedback page lies on the same host, and the help page's ?from=room query is not
        // carried over.
        assertEquals(host + "/w/hylive/common/recomend.jsp", started.getStringExtra("url"));
    }

    @Test
    public void aBlankUrlClosesTheBrowser() {
        // The browser is built straight from an intent, skipping the router; a URL of a single
        // space counts as blank.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCommonBrowser.class).putExtra("url", " ");
        LiveCommonBrowser browser = Robolectric.buildActivity(LiveCommonBrowser.class, intent).setup().get();
        // isFinishing being true right after setup shows that finish() was called while the
        // browser was being created.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void backGoesBackInThePageHistoryBeforeClosing() {
        LiveCommonBrowser browser = open(host + "/web/privacy_policy.html", "");
        // With history available, back calls goBack once on the WebView and leaves the browser
        // open.
        web(browser).setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, web(browser).getGoBackInvocations());
        assertTrue(!browser.isFinishing());

        // With no history left, the same back press closes the browser instead.
        web(browser).setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }
}
