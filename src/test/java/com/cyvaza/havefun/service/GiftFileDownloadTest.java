/*
 * Exercises gift effect downloads against the server at ApiUrls.HOST. The setup leaves no user
 * logged in and sets request retries to zero. One test starts WelroFenGiftFileDownloadService with
 * a single URL and waits for a file at the cache path built from that URL's MD5. The other
 * downloads a .json URL through LiveDownloader directly and waits for its error callback.
 */
package com.cyvaza.havefun.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import app.core.token.TokenManager;
import app.framework.FrameworkConfig;
import app.core.token.TokenStore;
import app.kv.MmkvStore;
import app.live.util.LiveDownloader;
import app.live.util.Md5Hasher;
import app.net.request.ApiUrls;
import app.net.token.TokenRefresher;
import config.RequestConfig;
import syvelio.framework.MageApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The gift file download service fetches each listed effect file into the live download cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GiftFileDownloadTest {

    /**
     * JUnit builds a new instance for each test, so this field reads the application of that
     * test's Robolectric environment.
     */
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noUser() {
        MageApplication.instance = app;
        MmkvStore.initialize(app);
        TokenStore.clearAll(); // no user: an earlier test's token (one the server does not know) would hold the download for a refresh
        TokenManager.getInstance().setPresenter(new TokenRefresher()); // as HWApplication.initComponents
        FrameworkConfig.getInstance().setApplication(app);
        // With a retry count of 0, a failed request is not repeated.
        FrameworkConfig.getInstance().registerConfig(new RequestConfig().setRetryCount(0));
    }

    @Test
    public void aListedGiftFileArrivesInTheCache() throws Exception {
        String url = ApiUrls.HOST + "/web/gift_rose.svga";

        // The URL goes in as a mutable ArrayList; the start is only recorded, so the intent is
        // taken from the shadow application and the service is built and started with it.
        WelroFenGiftFileDownloadService.startGiftDownload(new ArrayList<>(Collections.singletonList(url)));
        Robolectric.buildService(WelroFenGiftFileDownloadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);

        // The expected location is the downloader's cache path for the MD5 of the URL, the
        // location the test expects the service to write to.
        File cached = new File(LiveDownloader.getCachePath(Md5Hasher.md5(url)));
        // Up to 500 rounds, about five seconds, each idling the main looper so callbacks posted
        // there run and then sleeping 10 ms while the download proceeds.
        for (int i = 0; i < 500 && !cached.exists(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Checking that the length is above zero, not just that the file exists, fails on an empty
        // file.
        assertTrue(cached.length() > 0);
    }

    @Test
    public void aJsonFileThatIsNoJsonIsReportedAsAnError() throws Exception {
        boolean[] failed = {false};
        // The listener only records onError; the other callbacks are left empty, so success or
        // cancel leaves the flag false and the test fails.
        LiveDownloader downloader = new LiveDownloader();
        downloader.setListener(new LiveDownloader.DownloadListener() {
            public void onError() { failed[0] = true; }
            public void onCancel() { }
            public void onStart() { }
            public void onDownloaded(File file, com.cyvaza.common.live.protocol.events.LiveEvent event) { }
        });
        // The expectation is that a .json download whose body is not JSON ends in onError rather
        // than onDownloaded.
        downloader.downloadWithContext(ApiUrls.HOST + "/web/effect.json", app, null); // served as an HTML page
        for (int i = 0; i < 500 && !failed[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(failed[0]);
    }
}
