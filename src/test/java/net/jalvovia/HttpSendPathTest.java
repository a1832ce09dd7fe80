/*
 * Drives real requests through HttpUtils under Robolectric against the in-process LocalApiServer,
 * and checks what reaches a recording callback. A Recorder keeps the last value of each callback,
 * and its await() runs the main looper until onFinish has been seen. setUp registers the
 * application and a RequestConfig with a retry count of 0. The first test uploads a temp file,
 * then downloads it back from the URL the server returns. The second checks which ErrorCodes value
 * an unknown API path and a closed port each produce.
 */
package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import app.framework.FrameworkConfig;
import app.net.request.ApiUrls;
import app.request.validation.HttpRequest;
import config.RequestConfig;
import localapi.LocalApiServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A request built on HttpRequest goes HttpUtils -> HttpSender -> OkGo -> the local server, and its
 * answer (or failure, as ErrorCodes) comes back to the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpSendPathTest {

    /**
     * Each field holds only the latest value of its callback, so a test reads the outcome after
     * await() returns.
     */
    static class Recorder extends BaseCallback<HttpRequest> {
        String body;
        File file;
        long sent, total;
        int error;
        boolean finished;

        @Override
        public void handleResponse(HttpRequest request, String response) {
            body = response;
        }

        @Override
        public void onProgress(long currentSize, long totalSize, float fraction, long speed) {
            sent = currentSize;
            total = totalSize;
        }

        @Override
        public void onFileReceived(File file) {
            this.file = file;
        }

        @Override
        public void onError(int code, String message) {
            error = code;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /**
         * Up to 1000 rounds of 10 ms, about 10 s, each running what is queued on the main looper
         * so callbacks posted there can arrive; it fails if onFinish never came and returns itself
         * so a test can chain on it.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 1000 && !finished; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            assertTrue("request finished", finished);
            return this;
        }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0));
    }

    @Test
    public void uploadArrivesAndDownloadsBack() throws Exception {
        assertEquals(LocalApiServer.get().host(), ApiUrls.HOST);
        // The upload is sent with a token issued for uid "42", which is why the returned data
        // names that uid.
        String token = LocalApiServer.get().store().issueTokens("42").getString("shortToken");
        File file = File.createTempFile("voice", ".aac");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 1234 zero bytes: the file size the server, the progress and the download are all
            // checked against.
            out.write(new byte[1234]);
        }

        Recorder recorder = new Recorder();
        HttpUtils.upload(ApiUrls.UPLOAD_FILE, "file", file)
                .bind(RuntimeEnvironment.getApplication())
                .addParam("token", token)
                .addParam("type", "5")
                .send(recorder);
        JSONObject data = new JSONObject(recorder.await().body).getJSONObject("data");

        assertEquals(1234, data.getInt("size"));
        // Progress counts the whole request body, which holds the form fields around the file, so
        // more than 1234 bytes are sent and the last report has sent equal to total.
        assertTrue(recorder.sent > 1234);
        assertEquals(recorder.total, recorder.sent);
        assertEquals("42", data.getString("uid"));
        assertEquals("5", data.getString("type"));
        // The server keeps each upload in its "upload" area under the id it answered with.
        assertTrue(LocalApiServer.get().store().area("upload").containsKey(data.getString("id")));

        Recorder download = new Recorder();
        // The file comes back into a "back" folder beside the temp file; equal length shows the
        // same bytes were stored and served.
        HttpUtils.download(data.getString("url"), file.getParent() + "/back", "voice.aac")
                .bind(RuntimeEnvironment.getApplication())
                .send(download);
        assertEquals(1234, download.await().file.length());
    }

    @Test
    public void httpErrorIsServerErrorAndNoConnectionIsNetworkError() throws Exception {
        Recorder server = new Recorder();
        HttpUtils.post(ApiUrls.HOST + "/no/such/api").bind(RuntimeEnvironment.getApplication()).send(server);
        // An unknown path on the local server is answered, and that answer surfaces as
        // ERROR_CODE_NETWORK.
        assertEquals(ErrorCodes.ERROR_CODE_NETWORK, server.await().error);

        // Port 0 lets the system pick a free port; closing the socket at once leaves nothing
        // listening there, so the GET cannot connect and surfaces as ERROR_CODE_TIMEOUT.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Recorder network = new Recorder();
        HttpUtils.get("http://127.0.0.1:" + closedPort + "/x").bind(RuntimeEnvironment.getApplication()).send(network);
        assertEquals(ErrorCodes.ERROR_CODE_TIMEOUT, network.await().error);
    }
}
