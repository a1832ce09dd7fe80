/*
 * Opens the room week-rank and love-rank pages through command jumps, as the app does, against a
 * local API server that the tests seed by sending gifts over HTTP. Each test logs in with tokens
 * from the server's store, sends gifts, builds an activity from the intent the command started,
 * and polls the screen with await until the expected names appear. Header slots are read by id,
 * and list rows are read with column, which lays out the window first so the rows exist. The
 * @Before method clears the module, page and command singletons and then starts the live SDK.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.havefun.framework.HWApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.batch.factory.CommandJump;
import app.batch.factory.CustomActionJump;
import app.core.command.CommandManager;
import app.core.token.TokenManager;
import app.core.token.TokenPresenter;
import app.core.token.TokenStore;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.module.ModuleStorage;
import app.page.PageStorage;
import app.request.validation.HttpRequest;
import localapi.LocalApiServer;
import syvelio.framework.MageApplication;
import syvelio.mage.token.MageTokenResultAfterSend;
import com.cyvaza.havefun.framework.bean.UserInfoBean;
import userstore.UserInfoStore;

/**
 * The week rank and the love rank open by command and show the ranks the server
 * keeps from the gifts sent in the room (top three in the header, the rest as rows); the owner's
 * clear empties that user's love rank, not the others'.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomRankTest {

    Application app;

    /**
     * Tokens come from the local server's store and are saved with lifetimes of 3600000 ms (one
     * hour) and 600000 ms (ten minutes); the same uid is saved as the current user.
     */
    void login(String uid) throws Exception {
        JSONObject tokens = LocalApiServer.get().store().issueTokens(uid);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        UserInfoBean me = new UserInfoBean();
        me.setUid(uid);
        UserInfoStore.getInstance().saveUserInfo(me);
    }

    @Before
    public void app() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These three singletons are cleared, so the init calls below build them again rather than
        // reusing those of an earlier test.
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        MageApplication.instance = app;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        // This presenter builds no refresh request, parses no refresh result and ignores an
        // invalid token, so the tests rely on the tokens saved by login.
        TokenManager.getInstance().setPresenter(new TokenPresenter() {
            public HttpRequest buildRefreshRequest() { return null; }
            public MageTokenResultAfterSend parseRefreshResult(String result) { return null; }
            public void onTokenInvalid() { }
        });
        // Runs last, after the framework and the key-value store are set up.
        HWApplication.initLiveSdk(app);
    }

    /** A user sends num gifts of propId to toUid in the room, through the server's gift send. */
    public static void send(String from, String roomId, int propId, int num, String toUid) throws Exception {
        // A token is issued for the sender itself, so gifts can come from any uid, not only the
        // logged-in one.
        JSONObject tokens = LocalApiServer.get().store().issueTokens(from);
        // Only the token is URL-encoded; the room id, prop id, count and recipient go in as given.
        String body = "token=" + URLEncoder.encode(tokens.getString("shortToken"), "UTF-8") + "&roomId=" + roomId
                + "&propId=" + propId + "&num=" + num + "&toUid=" + toUid;
        // setDoOutput makes HttpURLConnection send a POST to the gift order endpoint.
        HttpURLConnection c = (HttpURLConnection) new URL(LocalApiServer.get().host() + "/hwroom/api/props/orderWhole").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // Reading the input stream completes the request and throws on an HTTP error status.
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The server must answer retcode 1, and the whole answer is the failure message, so a
        // refusal shows the server's reply.
        assertEquals(answer, 1, new JSONObject(answer).getInt("retcode"));
    }

    /**
     * Tries the condition for up to 5000 ms, idling the main looper between tries so callbacks
     * posted from network threads can update the views; after the deadline it fails with "timed
     * out".
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The command runs from a throwaway activity, and the intent it started is returned, so each
     * page opens with exactly the extras the command put in.
     */
    static Intent command(CustomActionJump jump) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        jump.start(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Depth first in child order; isShown also checks every ancestor, so text under a gone parent
     * is skipped.
     */
    static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        return into;
    }

    /**
     * Nothing lays out the window in a test and a RecyclerView adds no rows before a layout pass,
     * so the window is measured and laid out at 1080x1920 first.
     */
    static String screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(root, new ArrayList<>()).toString();
    }

    /** A user of the server with a nickname. */
    public static String user(String uid, String nickname) throws Exception {
        // Returns the uid, so the call can be used inline as a send argument.
        LocalApiServer.get().store().user(uid).put("nickName", nickname);
        return uid;
    }

    /** The texts of the views with this id (one per list row), in order, after a layout. */
    static List<String> column(Activity page, int id) {
        // The layout pass binds the rows, and the depth-first collection keeps them in row order.
        screen(page);
        List<View> views = new ArrayList<>();
        collect(page.getWindow().getDecorView(), id, views);
        List<String> texts = new ArrayList<>();
        for (View v : views) texts.add(((TextView) v).getText().toString());
        return texts;
    }

    /**
     * The root itself is included when it has the id.
     */
    public static void collect(View view, int id, List<View> into) {
        if (view.getId() == id) into.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, into);
    }

    static String text(Activity page, int id) {
        // Throws if the page has no view with this id.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void weekRankShowsTheRoomsReceivedGifts() throws Exception {
        login("22000001");
        // Enough diamonds for the 5+4+3+2+1 = 15 gifts of prop 102 sent below.
        LocalApiServer.get().store().user("22000001").put("diamond", 100000);
        String[] names = {"甲", "乙", "丙", "丁", "戊"};
        // love gifts (10 each) to five users of room 5001 (owner 9001): 50, 40, 30, 20, 10 points
        for (int i = 1; i <= 5; i++) send("22000001", "5001", 102, 6 - i, user("2210000" + i, names[i - 1]));
        WelroFenRoomWeekRankActivity page = Robolectric.buildActivity(WelroFenRoomWeekRankActivity.class,
                command(CommandJump.forCommand("HW_LiveRoom_Week_Rank").put("roomUid", "9001"))).setup().get();
        // 戊 has the lowest score, so once it is on screen all five entries have loaded.
        await(() -> screen(page).contains("戊"));
        // The header slots hold the top three: 5x10=50, 4x10=40 and 3x10=30.
        assertEquals("甲 50 乙 40 丙 30", text(page, R.id.tv_one_rank_nickname) + " " + text(page, R.id.tv_one_rank_user_integral)
                + " " + text(page, R.id.tv_two_rank_nickname) + " " + text(page, R.id.tv_two_rank_user_integral)
                + " " + text(page, R.id.tv_three_rank_nickname) + " " + text(page, R.id.tv_three_rank_user_integral));
        // rows from the 4th place
        assertEquals("[4, 5] [丁, 戊] [20, 10]", column(page, R.id.tv_week_rank_item_number) + " "
                + column(page, R.id.tv_week_rank_item_nickname) + " " + column(page, R.id.tv_week_rank_item_integral));
    }

    @Test
    public void weekRankOfAUsersOwnRoomNamedByItsOwner() throws Exception {
        login("22000030");
        String owner = user("22000031", "房主卅");
        LocalApiServer.get().store().user(owner).put("hwId", "hw22000031"); // its room (我的房间) is named by the 嗨玩ID
        // The gift goes to the room named by the owner's hwId, while the page opens with the
        // owner's uid; 3 gifts of prop 102 give 30 points.
        send("22000030", "hw22000031", 102, 3, user("22000032", "己"));
        WelroFenRoomWeekRankActivity page = Robolectric.buildActivity(WelroFenRoomWeekRankActivity.class,
                command(CommandJump.forCommand("HW_LiveRoom_Week_Rank").put("roomUid", owner))).setup().get();
        await(() -> screen(page).contains("己"));
        // There is only one recipient, so only the first header slot is checked.
        assertEquals("己 30", text(page, R.id.tv_one_rank_nickname) + " " + text(page, R.id.tv_one_rank_user_integral));
    }

    @Test
    public void contributionTabRanksTheGivers() throws Exception {
        login("22000002");
        // 甲 gives a car (520) and 乙 a heart (10) to 22100009 in room 5006 (owner 9006)
        send(user("22000003", "甲"), "5006", 103, 1, user("22100009", "收礼人"));
        // The contribution tab ranks the senders, so 甲's 520 is ahead of 乙's 10.
        send(user("22000004", "乙"), "5006", 102, 1, "22100009");
        WelroFenRoomWeekRankActivity page = Robolectric.buildActivity(WelroFenRoomWeekRankActivity.class,
                command(CommandJump.forCommand("HW_LiveRoom_Week_Rank").put("roomUid", "9006"))).setup().get();
        // The tab is switched before waiting, and the wait is for the sender 乙 rather than for the
        // recipient.
        page.findViewById(R.id.rank_tab_contribution).performClick();
        await(() -> screen(page).contains("乙"));
        assertEquals("甲 520 乙 10", text(page, R.id.tv_one_rank_nickname) + " " + text(page, R.id.tv_one_rank_user_integral)
                + " " + text(page, R.id.tv_two_rank_nickname) + " " + text(page, R.id.tv_two_rank_user_integral));
    }

    @Test
    public void loveRankShowsWhoGaveToTheSeatUser() throws Exception {
        login("23000009");
        // four users give to 23000009 in room 5002 (owner 9002): 520, 30, 20 and 10 points
        send(user("23000001", "甲"), "5002", 103, 1, "23000009");
        // 3, 2 and 1 gifts of prop 102 give 乙, 丙 and 丁 30, 20 and 10 points.
        send(user("23000002", "乙"), "5002", 102, 3, "23000009");
        send(user("23000003", "丙"), "5002", 102, 2, "23000009");
        send(user("23000004", "丁"), "5002", 102, 1, "23000009");
        // This gift goes to another seat user in the same room; it must not count on 23000009's
        // rank, so 丁 stays at 10.
        send("23000004", "5002", 102, 5, "23000008");
        // The command carries the nickname for the title, the uid whose love rank is shown, and
        // the room owner's uid.
        WelroFenRoomLoveRankActivity page = Robolectric.buildActivity(WelroFenRoomLoveRankActivity.class,
                command(CommandJump.forCommand("HW_LiveRoom_Love_Rank").put("nickname", "小九").put("uid", "23000009")
                        .put("roomUid", "9002"))).setup().get();
        // 丁 is last in the list, so once it appears the whole list has loaded.
        await(() -> screen(page).contains("丁"));
        // The title is the nickname from the command followed by a fixed suffix.
        assertEquals("小九的真爱榜", text(page, R.id.rank_love_title));
        assertEquals("甲 520 乙 30 丙 20", text(page, R.id.txt_love_rank_one_user_name) + " " + text(page, R.id.txt_love_rank_one_user_integral)
                + " " + text(page, R.id.txt_love_rank_two_user_name) + " " + text(page, R.id.txt_love_rank_two_user_integral)
                + " " + text(page, R.id.txt_love_rank_three_user_name) + " " + text(page, R.id.txt_love_rank_three_user_integral));
        // The rows start at fourth place, after the three header slots.
        assertEquals("[4] [丁] [10]", column(page, R.id.tv_love_rank_item_number) + " "
                + column(page, R.id.tv_love_rank_item_nickname) + " " + column(page, R.id.tv_love_rank_item_integral));
        // not the room's owner: no clear entry
        assertEquals(View.GONE, page.findViewById(R.id.rank_love_clear).getVisibility());
    }

    @Test
    public void loveRankInAUsersOwnRoom() throws Exception {
        login("23000019");
        String owner = user("23000020", "小二十"); // 我的房间 of this user: the room named by its owner
        // The room id sent here is the owner's uid itself; 2 gifts of prop 102 give 20 points.
        send(user("23000021", "戊"), owner, 102, 2, "23000019");
        WelroFenRoomLoveRankActivity page = Robolectric.buildActivity(WelroFenRoomLoveRankActivity.class,
                command(CommandJump.forCommand("HW_LiveRoom_Love_Rank").put("nickname", "小九").put("uid", "23000019")
                        .put("roomUid", owner))).setup().get();
        await(() -> screen(page).contains("戊"));
        assertEquals("戊 20", text(page, R.id.txt_love_rank_one_user_name) + " " + text(page, R.id.txt_love_rank_one_user_integral));
    }

    @Test
    public void ownersClearEmptiesTheLoveRank() throws Exception {
        // Logged in as 9003, the owner's uid passed as roomUid, so this page shows the clear
        // entry.
        login("9003");
        send(user("24000001", "甲"), "5003", 102, 2, "24000009");
        // A second recipient in the same room, used at the end to show that the clear affects only
        // 24000009.
        send("24000001", "5003", 102, 1, "24000008");
        // The same intent reopens the page after the clear.
        Intent open = command(CommandJump.forCommand("HW_LiveRoom_Love_Rank").put("nickname", "小九").put("uid", "24000009")
                .put("roomUid", "9003"));
        WelroFenRoomLoveRankActivity page = Robolectric.buildActivity(WelroFenRoomLoveRankActivity.class, open).setup().get();
        await(() -> screen(page).contains("甲"));
        page.findViewById(R.id.rank_love_clear).performClick();
        // Taps the clear dialog's view that clears the current data.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_love_rank_clear_current_data).performClick();
        // The page finishes itself after the clear.
        await(page::isFinishing);
        WelroFenRoomLoveRankActivity again = Robolectric.buildActivity(WelroFenRoomLoveRankActivity.class, open).setup().get();
        // The reopened page shows its empty tip once it has loaded.
        await(() -> again.findViewById(R.id.rank_love_tip).getVisibility() == View.VISIBLE);
        assertEquals(again.getString(R.string.hw_live_ui_empty_ranking_data), text(again, R.id.rank_love_tip));
        // 甲's 20 points to 24000009 are gone.
        assertTrue(!screen(again).contains("甲"));
        // the clear named 24000009 only: another seat user's love rank stays
        WelroFenRoomLoveRankActivity other = Robolectric.buildActivity(WelroFenRoomLoveRankActivity.class,
                command(CommandJump.forCommand("HW_LiveRoom_Love_Rank").put("nickname", "小八").put("uid", "24000008")
                        .put("roomUid", "9003"))).setup().get();
        // 甲's single gift to 24000008 is still listed on that user's page.
        await(() -> screen(other).contains("甲"));
    }
}
