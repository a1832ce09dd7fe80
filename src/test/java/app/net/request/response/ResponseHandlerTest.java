/*
 * Sends real requests to a local API server and records which ResponseHandler callbacks fire, and
 * in what order, to check how each kind of answer is routed. Setup leaves a logged-in state:
 * tokens issued by the local server's own store are saved with their lifetimes, and a request
 * config with no retries is registered, so each request yields one callback sequence.
 * Recorder.send executes a request, then pumps the main looper until onFinish is recorded, so
 * callbacks delivered on the main thread get to run.
 */
package app.net.request.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import app.core.token.TokenManager;
import app.core.token.TokenPresenter;
import app.core.token.TokenStore;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.token.TokenRefresher;
import config.RequestConfig;
import localapi.LocalApiServer;
import localapi.handlers.LoginApi;
import syvelio.framework.MageApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/**
 * The envelope {retcode, msg, data, next} of a local server answer as ResponseHandler hands it to a
 * presenter: retcode 1 -> onSuccessWithData, other codes -> onSuccess, next 1 -> toast, a body that
 * is no JSON -> onJsonError, HTTP error -> onServerError, no answer in time or no network -> onNetworkError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseHandlerTest {

    /**
     * Records each callback as a word in calls, so a test can assert the exact sequence, and keeps
     * the code and data of the last success.
     */
    static class Recorder extends ResponseHandler {
        String calls = "";
        int code;
        JSONObject data;

        @Override
        public void onSuccess(int eCode, String eMsg, JSONObject json) {
            calls += "success ";
            code = eCode;
        }

        @Override
        public void onSuccessWithData(int eCode, String eMsg, JSONObject data, JSONObject json) {
            calls += "data ";
            code = eCode;
            this.data = data;
        }

        @Override
        public void onJsonError(String errorInfo) {
            calls += "json ";
        }

        @Override
        public void onTimeout() {
            calls += "timeout ";
        }

        @Override
        public void onNetworkError(String errorInfo) {
            calls += "network ";
        }

        @Override
        public void onServerError(String errorInfo) {
            calls += "server ";
        }

        @Override
        public void onAuthError(String errorInfo) {
            calls += "auth ";
        }

        @Override
        public void onFinish() {
            // There is no trailing space here, so send can stop once calls ends with "finish".
            calls += "finish";
        }

        Recorder send(HwRequest request) throws InterruptedException {
            request.bind(RuntimeEnvironment.getApplication()).execute(this);
            // Polls at most 1000 times with 10 ms sleeps, about ten seconds. It then returns
            // whatever has been recorded, so a failed assertion shows the partial sequence.
            for (int i = 0; i < 1000 && !calls.endsWith("finish"); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the static application field at the test application before any other setup runs.
        MageApplication.instance = app;
        MmkvStore.initialize(app);
        // a logged-in user, as HWApplication.initComponents and the login leave it
        TokenPresenter refresher = new TokenRefresher();
        refresher.setActive(true);
        TokenManager.getInstance().setPresenter(refresher);
        // Issues a long token and a short token for a fresh user id from the local server's store,
        // so requests carry tokens that the server itself created.
        JSONObject tokens = LocalApiServer.get().store().issueTokens(LocalApiServer.get().store().newUid());
        // The long token lives 3600000 ms, one hour, and the short token 600000 ms, ten minutes.
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        FrameworkConfig.getInstance().setApplication(app);
        // With a retry count of 0, a failed request ends after one attempt instead of repeating
        // its callbacks.
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0));
    }

    @Test
    public void successAndRefusalReachTheirCallbacks() throws Exception {
        Recorder ok = new Recorder().send(HwRequestFactory.post().setUrl(ApiUrls.SEND_CODE).addParam("phone_number", "13800000001"));
        // A well-formed number gets retcode 1 with an empty data object, so only onSuccessWithData
        // and onFinish fire.
        assertEquals("data finish", ok.calls);
        assertEquals(1, ok.code);
        assertEquals(0, ok.data.length());

        // A two-digit phone is refused with retcode -1. It still arrives through onSuccess, not an
        // error callback, and the server's message appears as a toast.
        Recorder refused = new Recorder().send(HwRequestFactory.post().setUrl(ApiUrls.SEND_CODE).addParam("phone_number", "12"));
        assertEquals("success finish", refused.calls);
        assertEquals(-1, refused.code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenBodyServerErrorAndSilenceReachTheErrorCallbacks() throws Exception {
        // A GET for an HTML page returns a body that cannot be parsed as JSON.
        assertEquals("json finish", new Recorder().send(HwRequestFactory.get().setUrl(ApiUrls.HOST + "/web/help.html")).calls);
        // An unknown path on the local host produces an HTTP error.
        assertEquals("server finish", new Recorder().send(HwRequestFactory.post().setUrl(ApiUrls.HOST + "/no/such/api")).calls);

        // A read timeout of 500 ms makes the silent socket trip it quickly.
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0).setReadTimeout(500));
        // Port 0 binds a free port. The socket never reads or answers, so the connection opens but
        // no response ever comes.
        try (ServerSocket silent = new ServerSocket(0)) {
            Recorder late = new Recorder().send(HwRequestFactory.get().setUrl("http://127.0.0.1:" + silent.getLocalPort() + "/x"));
            // A timeout is reported as onTimeout followed by onNetworkError; startsWith leaves
            // room for the finish that follows.
            assertTrue(late.calls, late.calls.startsWith("timeout network"));
        }
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheHandlerHearsANetworkError() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network info, the request is stopped before anything is sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder offline = new Recorder();
        HwRequestFactory.post().setUrl(ApiUrls.SEND_CODE).addParam("phone_number", "13800000002").bind(app).execute(offline);

        // Only the network error is recorded, with its trailing space, and no finish follows. It
        // arrived during execute itself, without any looper pumping.
        assertEquals("network ", offline.calls);
        // The local server holds no code for this phone, so the request never reached it.
        assertNull(LoginApi.codeOf(LocalApiServer.get(), "13800000002"));
    }
}
