/*
 * Tests OthersInfoActivity against the local server, which is started once for the class. Before
 * each test, two fresh uids come from a static counter: one is logged in as "me" and the other
 * gets a profile on the server. Helpers open a profile by uid and wait for its name, read a
 * TextView's text, and tap an entry of the title bar's more sheet. The tests cover shown data,
 * following and unfollowing with counts, reporting, blocking and unblocking through
 * BlackListActivity, refreshing, a room host's chat button, photos, and a CP partner bound through
 * the presenter.
 */
package com.cyvaza.havefun.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.token.TokenStore;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.dialog.OthersInfoReportReasonDialog;
import localapi.ApiStore;
import localapi.LocalApiServer;
import localapi.handlers.UserCentreApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import userstore.UserInfoStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Another user's profile, opened as the command OthersInfoActivity opens it, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class OthersInfoActivityTest {

    /**
     * Static with the server started once, so records written by one test stay in the store for
     * later tests in the class.
     */
    static ApiStore store;
    /**
     * Each test takes the next two numbers, so the first test gets me = 30001 and other = 30002,
     * and no test reuses an earlier test's users.
     */
    static int next = 30000;
    String me;
    String other;

    @BeforeClass
    public static void startServer() {
        LocalApiServer.start();
        store = LocalApiServer.get().store();
    }

    /** Logs in a new user the way the login screens leave it: tokens and the stored profile. */
    @Before
    public void login() throws Exception {
        me = String.valueOf(++next);
        other = String.valueOf(++next);
        store.user(me).put("nickName", "我自己");
        // provinceCode "33" is what profileShowsTheServersData expects to see shown as "浙江".
        store.user(other).put("nickName", "小鹿").put("selfIntroduction", "爱唱歌").put("provinceCode", "33"); // kept as the edit page saves it
        JSONObject tokens = store.issueTokens(me);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 3600_000L);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        UserInfoBean user = new UserInfoBean();
        // The local profile holds only the uid and status 2, with no nickname, so names on screen
        // come from the server.
        user.setUid(me);
        user.setUserStatus(2);
        UserInfoStore.getInstance().saveUserInfo(user);
    }

    /**
     * Up to 300 rounds of a 50 ms looper advance and a 10 ms sleep, with no assertion, so callers
     * assert afterwards; the final idle runs whatever the last change posted to the looper.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the profile with the extra "userId" and waits until the name view is non-empty, which
     * the tests take as the profile answer having been bound.
     */
    OthersInfoActivity open(String uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersInfoActivity.class).putExtra("userId", uid);
        OthersInfoActivity activity = Robolectric.buildActivity(OthersInfoActivity.class, intent).setup().get();
        await(() -> !text(activity.getWindow().getDecorView(), R.id.tv_name_others_info_lib_user).isEmpty());
        return activity;
    }

    @Test
    public void profileShowsTheServersData() throws Exception {
        View page = open(other).getWindow().getDecorView();
        assertEquals("小鹿", text(page, R.id.tv_name_others_info_lib_user));
        assertEquals("爱唱歌", text(page, R.id.tv_self_introduction_others_info_libuser));
        assertEquals("浙江", text(page, R.id.tv_city_others_info_libuser));
        // "关注" is the not-yet-following state; after a follow the button must read "已关注".
        assertEquals("关注", text(page, R.id.btn_focus_others_info_lib_user));
    }

    @Test
    public void followShowsOnTheButtonAndInTheFollowList() throws Exception {
        View page = open(other).getWindow().getDecorView();
        page.findViewById(R.id.btn_focus_others_info_lib_user).performClick();
        await(() -> text(page, R.id.btn_focus_others_info_lib_user).equals("已关注"));
        assertEquals("已关注", text(page, R.id.btn_focus_others_info_lib_user));
        // Each open builds a new activity: my own profile must now count one followed user, and
        // the other's profile one fan, so the server records both sides.
        assertEquals("1", text(open(me).getWindow().getDecorView(), R.id.tv_focus_others_info_lib_user));
        assertEquals("1", text(open(other).getWindow().getDecorView(), R.id.tv_fans_others_info_lib_user));
    }

    /** The "more" sheet of the title bar, then one of its entries. */
    static void more(View page, int entry) {
        page.findViewById(R.id.iv_edit_others_info_lib_user).performClick();
        // The sheet is taken to be the latest dialog after the tap, and the entry id must name a
        // view inside it.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChosenReasonIsReportedToTheServer() throws Exception {
        View page = open(other).getWindow().getDecorView();
        more(page, R.id.ll_report_others_info_dialog);
        await(() -> ShadowDialog.getLatestDialog() instanceof OthersInfoReportReasonDialog);
        OthersInfoReportReasonDialog reasons = (OthersInfoReportReasonDialog) ShadowDialog.getLatestDialog();
        // The dialog's list has no view holders until it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition would return null.
        reasons.reasonList.measure(0, 0);
        reasons.reasonList.layout(0, 0, 600, 1000);
        // Position 1 is the reason expected back as "辱骂攻击".
        reasons.reasonList.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The records list can hold reports from earlier tests, so the wait looks for one from me
        // and the last entry is then taken as the new one.
        await(() -> store.area("report").get("records") != null && store.area("report").get("records").toString().contains(me));
        List<JSONObject> records = (List<JSONObject>) store.area("report").get("records");
        JSONObject report = records.get(records.size() - 1);
        assertEquals(other, report.getString("report_id"));
        assertEquals("辱骂攻击", report.getString("reason_text"));
        assertEquals(me, report.getString("from"));
    }

    @Test
    public void aBlockedUserIsOnTheBlackListUntilUnblocked() throws Exception {
        View page = open(other).getWindow().getDecorView();
        more(page, R.id.ll_shielding_others_info_dialog);
        // Blocking is started from the sheet without waiting; the wait on the black list below
        // covers the server's answer.
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        await(() -> list.getBlackListData().getItemCount() > 0);
        assertEquals(1, list.getBlackListData().getItemCount());
        // Since me is fresh, the list holds exactly the one user just blocked.
        assertEquals("小鹿", list.getBlackListData().getItem(0).userInfo.nickName);

        // Removal: a long press shows the row's unblock button, which takes the user off the list
        RecyclerView rows = list.findViewById(R.id.abt_page_recycler_view);
        rows.measure(0, 0);
        // Laid out by hand for the same reason as the report list: the view holder must exist
        // before it can be long-pressed.
        rows.layout(0, 0, 720, 1280);
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowLooper.idleMainLooper();
        // Laying out again after the long press makes the view holder read next show the button
        // the long press revealed.
        rows.layout(0, 0, 720, 1280);
        View unblock = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_contact_black_list_item);
        assertEquals(View.VISIBLE, unblock.getVisibility());
        unblock.performClick();
        // The row leaves the list once the server's answer has been applied.
        await(() -> list.getBlackListData().getItemCount() == 0);
        assertEquals(0, list.getBlackListData().getItemCount());
    }

    @Test
    public void theBlackListCanBePulledToRefreshAgainOnceItHasLoaded() throws Exception {
        more(open(other).getWindow().getDecorView(), R.id.ll_shielding_others_info_dialog);
        BlackListActivity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        // Waiting for the first load matters: the assertion below needs refreshing to be enabled
        // again after it.
        await(() -> list.getBlackListData().getItemCount() > 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the refresh header closes
        // a pull starts a refresh only while refreshing is enabled
        assertTrue(list.getRefreshLayout().autoRefresh());
    }

    @Test
    public void aRoomHostsProfileShowsTheRoomAndOpensTheChat() throws Exception {
        // No profile is set up for 9001 here, so the visible room row depends on what the server
        // already holds for that uid.
        OthersInfoActivity activity = open("9001");
        View page = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_go_live_room_others_info_lib_user).getVisibility());
        page.findViewById(R.id.btn_chat_others_info_lib_user).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The class name is compared as a string and must equal the transfer activity's full name.
        assertEquals("com.cyvaza.havefun.message.transfer.JumpToChatActivity", chat.getComponent().getClassName());
        assertEquals("9001", chat.getStringExtra("userID"));
    }

    @Test
    public void uploadedPhotosShowAndOpenTheViewer() throws Exception {
        // Two photos are put straight into the server's store before the page opens, so the pager
        // must show exactly two.
        UserCentreApi.addPhoto(store, other, "p1", "http://127.0.0.1/files/p1");
        UserCentreApi.addPhoto(store, other, "p2", "http://127.0.0.1/files/p2");
        OthersInfoActivity activity = open(other);
        ViewPager photos = activity.findViewById(R.id.vp_user_image_list);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(2, photos.getAdapter().getCount());
        // Tapping the first pager child must start the photo viewer.
        photos.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OthersInfoUserPhotoSeeActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void aCpPartnerShowsByNickname() throws Exception {
        OthersInfoActivity activity = open(other);
        UserInfoBean user = new UserInfoBean();
        UserInfoBean.CpInfoBean cp = new UserInfoBean.CpInfoBean();
        cp.setHas(1);
        cp.setCpNickName("情侣");
        cp.setCpAvatar("http://127.0.0.1/files/cp.jpg");
        user.setCpInfoBean(cp);
        // bindUserInfo is called directly with a hand-made bean and an empty list, so only the CP
        // binding is exercised, with no server answer involved.
        activity.getPresenter().bindUserInfo(user, new java.util.ArrayList<>());
        assertEquals("情侣", text(activity.getWindow().getDecorView(), R.id.tv_cp_nickname));
    }

    /** The same button unfollows a followed user (type 1), and the fan count drops again. */
    @Test
    public void tappingFollowAgainUnfollows() throws Exception {
        // The follow is written straight into the server's store, so the page opens in the
        // followed state without a tap.
        UserCentreApi.follows(store, me).add(other);
        View page = open(other).getWindow().getDecorView();
        assertEquals("已关注", text(page, R.id.btn_focus_others_info_lib_user));
        page.findViewById(R.id.btn_focus_others_info_lib_user).performClick();
        await(() -> text(page, R.id.btn_focus_others_info_lib_user).equals("关注"));
        assertEquals("关注", text(page, R.id.btn_focus_others_info_lib_user));
        // After the unfollow, the fan count on the same page must fall back to "0", so both the
        // server's relation and the shown count change.
        assertEquals("0", text(page, R.id.tv_fans_others_info_lib_user));
    }
}
