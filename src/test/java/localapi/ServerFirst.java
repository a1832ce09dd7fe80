package localapi;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMManager;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.events.TimEngine;
import app.live.util.LiveDownloader;
import okhttp3.Dispatcher;

/**
 * Runs before each test, before Robolectric clears the main looper for it (listed in
 * META-INF/services). It starts the local API server, as the app's start does before ApiUrls is used:
 * the API host is read once per sandbox, so a test that reached ApiUrls before any server was started
 * would leave the later tests a host with no server. Then it lets the requests and the IM transport
 * of the test before finish: their answers land on the main looper before it is cleared, not in
 * this test (the IM engine is released, as a new start of the app has none).
 */
public class ServerFirst implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        LocalApiServer.start();
        // the app's start appends a time to the download suffix: a new process starts from the plain one
        // (kept across the tests of a sandbox, the temp file names grow past what a file system takes)
        LiveDownloader.suffix = ".suffix";
        if (Looper.getMainLooper() == null) return; // first test of its sandbox: nothing ran yet
        try {
            if (TimEngine.instance != null) {
                Thread poller = (Thread) field(TIMManager.getInstance(), "poller");
                TimEngine.instance.release();
                TimEngine.instance = null;
                if (poller != null) poller.join(10_000);
            }
            ((ExecutorService) field(TIMManager.getInstance(), "worker")).submit(() -> { }).get(10, TimeUnit.SECONDS);
            for (long end = System.currentTimeMillis() + 10_000; !requestsDone() && System.currentTimeMillis() < end; )
                Thread.sleep(10);
        } catch (Exception e) {
            throw new IllegalStateException("the test before left work running", e);
        }
    }

    /** True when the app's HTTP client has no request queued or running (their answers are on the main looper). */
    public static boolean requestsDone() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0;
    }

    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
