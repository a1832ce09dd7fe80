/*
 * Drives the share launcher under Robolectric and records each share callback as a token in one
 * shared buffer, so each test checks the exact order of events with a single string comparison.
 * Tests that open the panel idle the main looper, take the latest dialog's grid and lay it out by
 * hand so its rows exist as children before they are clicked. The user-info path is checked the
 * same way, through an auth listener that writes into the same buffer.
 */
package app.welrofen.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.share.auth.AuthHelper;
import app.share.auth.ShareAuthListener;
import app.share.impl.MinShare;
import app.share.impl.ShareRequest;
import app.share.impl.WebShare;
import app.share.listener.ShareListener;
import app.share.platform.ShareAction2;

import com.cyvaza.common.live.share.R;
import com.cyvaza.common.live.share.platform.LiveSharePlatform;
import com.cyvaza.common.live.share.ui.LiveSharePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * The share panel lists the chosen platforms; a pick of a platform whose app is missing
 * ends in onFinish, Weibo (no install check) goes to the share SDK, which reports the failure;
 * asking a platform for the user's info reports the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareLauncherTest {

    Activity activity;
    /**
     * JUnit makes a new instance for each test, so the buffer starts empty and the expected
     * strings hold only that test's events.
     */
    final StringBuilder events = new StringBuilder();

    /**
     * Each token ends in a space, so "action:X finish:X " means onAction and then onFinish for the
     * action named X, with no start, success or failure between them.
     */
    class Recorder<T extends ShareRequest> extends ShareListener<T> {
        public void onAction(T request, ShareAction2 action) { events.append("action:").append(action.getName()).append(' '); }
        public void onStarted(T request, ShareAction2 action) { events.append("started "); }
        public void onSuccess(T request, ShareAction2 action) { events.append("success "); }
        /**
         * The message is left out, so the assertions do not depend on the share SDK's wording.
         */
        public void onFailed(T request, ShareAction2 action, String message) { events.append("failed:").append(action.getName()).append(' '); }
        public void onCancelled(T request, ShareAction2 action) { events.append("cancelled "); }
        public void onFinish(T request, ShareAction2 action) { events.append("finish:").append(action.getName()).append(' '); }
    }

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Must be called after a share call has shown the panel; otherwise getLatestDialog has no
     * panel to search.
     */
    private RecyclerView panelGrid() {
        // Runs work posted to the main looper, so the dialog is shown and its adapter is bound
        // before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Nothing lays out the dialog's window in the test, so the grid is measured at 1080 wide
        // and placed in a 1080x400 box by hand; without this getChildCount would be 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 400);
        return grid;
    }

    @Test
    public void thePanelListsThePlatformsAndAMissingAppEndsTheShare() {
        ShareLauncher.shareToPlatforms(activity, new Recorder<WebShare>(), "title", "desc", "http://127.0.0.1/t.png",
                "http://127.0.0.1/page", LiveSharePlatform.WECHAT, LiveSharePlatform.WECHAT_CIRCLE, LiveSharePlatform.QQ);
        RecyclerView grid = panelGrid();
        assertEquals(3, grid.getChildCount());

        // Index 1 is the second platform passed, WECHAT_CIRCLE, whose name the recorder writes
        // after "action:" and "finish:".
        grid.getChildAt(1).performClick();
        assertEquals("action:朋友圈 finish:朋友圈 ", events.toString());
        // The pick also closes the panel.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void weiboSkipsTheInstallCheckAndTheShareSdkReportsTheFailure() {
        // Shared without the panel and with an empty image URL; unlike the missing-app case,
        // onStarted comes before onFailed.
        ShareLauncher.share(activity, new Recorder<WebShare>(), "title", "desc", "", "http://127.0.0.1/page", LiveSharePlatform.WEIBO);
        assertEquals("action:新浪微博 started failed:新浪微博 ", events.toString());
    }

    @Test
    public void aMiniProgramShareOffersWechatMini() {
        ShareLauncher.shareToMiniProgram(activity, new Recorder<MinShare>(), "t", "d", "", "http://127.0.0.1/page", "gh_1", "/pages/room");
        RecyclerView grid = panelGrid();
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertEquals("action:小程序 finish:小程序 ", events.toString());
    }

    @Test
    public void aMiniProgramShareLaunchesAnActionThatIsNoPlatform() {
        // The action has no platform behind it; launch appends "launch" with no trailing space,
        // which the expected string relies on.
        ShareAction2 copyLink = new ShareAction2() {
            public String getName() { return "复制链接"; }
            public int getType() { return 0; }
            public void launch(ShareRequest target, ShareListener listener) { events.append("launch"); }
            public void launchWithPanel(ShareRequest target, ShareListener listener, LiveSharePanel panel) { }
        };
        // Shared without the launcher or panel: the recorder's onAction runs first, then the
        // action's own launch.
        new MinShare().share(activity, new Recorder<MinShare>(), copyLink);
        assertEquals("action:复制链接 launch", events.toString());
    }

    @Test
    public void userInfoFromAPlatformWithoutItsAppIsAnError() {
        AuthHelper.getUserInfo(activity, LiveSharePlatform.QQ, new ShareAuthListener() {
            public void onPlatformStart(LiveSharePlatform platform) { events.append("start:").append(platform).append(' '); }
            public void onPlatformComplete(LiveSharePlatform platform, int action, Map<String, String> data) { events.append("complete "); }
            public void onPlatformError(LiveSharePlatform platform, int action, Throwable error) { events.append("error:").append(platform); }
            public void onPlatformCancel(LiveSharePlatform platform, int action) { events.append("cancel "); }
        });
        // Only start and error are reported for QQ, with no complete or cancel.
        assertEquals("start:QQ error:QQ", events.toString());
    }
}
