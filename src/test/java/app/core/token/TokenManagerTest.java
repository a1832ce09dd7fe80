/*
 * Wires TokenManager as the app does. That means a retry-free request config, an active
 * TokenRefresher as presenter, a TokenProvider for "HW", and a receiver for the logout broadcast.
 * It then stores a real token pair from the local server and expires the short one on the server
 * side only. upload sends a multipart request through HwRequestFactory and pumps the main looper
 * until the Recorder holds data or a failure code. The two tests then check the new token and the
 * echoed uid, or the failure code and the logout flag.
 */
package app.core.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.net.token.TokenProvider;
import app.net.token.TokenRefresher;
import config.RequestConfig;
import localapi.ApiStore;
import localapi.LocalApiServer;
import syvelio.framework.MageApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * A HwRequest whose short token the server no longer accepts waits in TokenManager's queue while
 * TokenRefresher refreshes it through RefreshToken, then goes out again with the new token; a long
 * token the server refuses ends the queued requests with CODE_TOKEN_INVALID and the logout broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenManagerTest {

    /** The app's envelope handler: retcode -1 with err 100 means the short token expired. */
    static class Recorder extends ResponseHandler {
        /**
         * data is set on success and failure holds the error code. A failure of 0 means no failure
         * yet, which the polling loop in upload relies on.
         */
        JSONObject data;
        int failure;

        @Override
        public void onSuccessWithData(int code, String message, JSONObject data, JSONObject json) {
            this.data = data;
        }

        @Override
        public void onSuccess(int code, String message, JSONObject json) {
        }

        @Override
        public void onNetworkError(String message) {
        }

        @Override
        public void onServerError(String message) {
        }

        @Override
        public void onAuthError(String message) {
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            failure = errorCode;
        }
    }

    /**
     * A one-element array lets the anonymous receiver record the broadcast from inside its
     * callback.
     */
    private final boolean[] loggedOut = new boolean[1];
    private ApiStore server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MageApplication.instance = app;
        MmkvStore.initialize(app);
        FrameworkConfig.getInstance().setApplication(app);
        // Retries are set to 0, so the only resend the tests see is the one that follows a token
        // refresh.
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0));
        // as HWApplication.initComponents registers them
        TokenPresenter refresher = new TokenRefresher();
        refresher.setActive(true);
        TokenManager.getInstance().setPresenter(refresher);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedOut[0] = true;
            }
        }, new IntentFilter("action_longTokenInvalid.logout"));
        TokenManager.getInstance().addProcessor(new TokenProvider("HW"));

        server = LocalApiServer.get().store();
        JSONObject tokens = server.issueTokens(server.newUid());
        // The long token is stored valid for 3,600,000 ms (one hour) and the short token for
        // 600,000 ms (ten minutes). Locally both look valid, so only the server's refusal can
        // start a refresh.
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        // The short token is expired only on the server, so the client still sends it.
        server.expireShortToken(tokens.getString("shortToken"));
    }

    private Recorder upload() throws Exception {
        Recorder recorder = new Recorder();
        HwRequestFactory.uploadAgent().bind(RuntimeEnvironment.getApplication()).setUrl(ApiUrls.UPLOAD_FILE)
                .setRequestDesc("upload").addTokenParam().addFile("file", File.createTempFile("photo", ".png"))
                .send(recorder);
        // Polls up to 1000 times with a 10 ms sleep, about 10 seconds. Each pass idles the main
        // looper so callbacks posted there can run. The loop stops as soon as data or a failure
        // arrives.
        for (int i = 0; i < 1000 && recorder.data == null && recorder.failure == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return recorder;
    }

    @Test
    public void expiredShortTokenIsRefreshedAndTheRequestGoesOn() throws Exception {
        String oldToken = TokenStore.getShortToken().getToken();

        Recorder recorder = upload();

        String newToken = TokenStore.getShortToken().getToken();
        assertNotEquals(oldToken, newToken);
        // The server maps the new short token to the uid the upload returned, which shows the
        // request was sent again with the new token.
        assertEquals(server.uidForShortToken(newToken), recorder.data.getString("uid"));
    }

    @Test
    public void refusedLongTokenFailsTheQueuedRequest() throws Exception {
        // With the long token refused too, the refresh fails and the queued upload is ended.
        server.expireLongToken(TokenStore.getLongToken().getToken());

        Recorder recorder = upload();

        assertEquals(TokenManager.CODE_TOKEN_INVALID, recorder.failure);
        assertTrue(loggedOut[0]);
    }
}
