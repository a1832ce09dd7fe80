/*
 * Drives the room's seat operation panel, seat expression panel, report-or-black dialog and manage
 * dialog inside a room opened by RoomScreenTest's host. Each test checks its outcome in the local
 * server's store. Before opening, tests change the store's live Room object (seat status, seated
 * uid, members), so the screen loads that state. Every panel and dialog here is reached as a view
 * inside the activity window. The two helpers therefore walk the decor view depth first, either by
 * view type or by exact text, instead of looking up a dialog window.
 */
package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenUserOperationManageDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenUserReportOrBlackSelectDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenUserReportReasonListDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.express.WelroFenExpressPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.seat.HWSeatOperationPanel;

import androidx.recyclerview.widget.RecyclerView;

import app.core.token.TokenStore;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import localapi.handlers.RoomReportApi;
import live.props.manager.PropManager;

/**
 * The room's panels and dialogs, opened in a room entered through the command (RoomScreenTest's
 * host): the owner's tap on an empty seat opens the seat operation panel, whose lock reaches
 * the server; a seated user's emoji button opens the seat expression panel, whose choice
 * reaches the room as its expression event, whose animation the seat plays; a report from the card's report choice, with a
 * reason from the server's list, is kept by the server, and its black choice puts the user on the
 * caller's black list; the owner's manage choices kick a guest out of the room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomPartsTest {

    /**
     * Shared by every test in this class; supplies setup, open() and the stream service that
     * open() starts.
     */
    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        // Resets the framework singletons and logs in as RoomScreenTest.UID. Tests that need the
        // room owner call loginAs afterwards, which replaces the saved tokens.
        host.app();
    }

    /** Logs in as uid (tokens of the local server) before the room is entered. */
    static void loginAs(String uid) throws Exception {
        // Tokens are issued by the same local server store the room requests go to. Call this
        // before host.open, because entering the room sends its requests with whatever tokens are
        // saved at that moment.
        JSONObject tokens = LocalApiServer.get().store().issueTokens(uid);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
    }

    /** The first view of type cls under root (a panel the room embeds in its screen). */
    static <T extends View> T find(View root, Class<T> cls) {
        // Pre-order walk: root itself is tested first, then each child subtree in index order, and
        // the first match in that order wins. Returns null when nothing matches, which callers
        // either assert against or use directly.
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void ownerLocksAnEmptySeatFromTheSeatPanel() throws Exception {
        // The returned Room is the store's own object, so the test can read seatStatus from it
        // after the click.
        RoomApi.Room room = RoomScreenTest.room("5004");
        // Logged in as the owner, the tap on an empty seat opens the operation panel. Under the
        // default login (a guest), the same tap applies for the seat, as RoomScreenTest shows.
        loginAs(room.ownerUid);
        WelroFenRoomActivityImpl screen = host.open("5004");
        // Seat 4 is given no user here, so it is the empty seat. Clicking its item view is the
        // same path a user's tap takes.
        RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getSeatByIndex(4).getItemView().performClick();
        HWSeatOperationPanel panel = find(screen.getWindow().getDecorView(), HWSeatOperationPanel.class);
        assertNotNull(panel);
        panel.findViewById(R.id.room_seat_op_lock).performClick();
        // await polls seatStatus[4], draining the main looper between checks, for up to 5 seconds.
        RoomScreenTest.await(() -> room.seatStatus[4] == RoomApi.SEAT_LOCKED);
    }

    @Test
    public void aLockedSeatsPanelUnlocksIt() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5004");
        // Locking seat 5 in the store before the room opens makes the panel's lock button show the
        // unlock label, which the assertion below checks.
        room.seatStatus[5] = RoomApi.SEAT_LOCKED;
        loginAs(room.ownerUid);
        WelroFenRoomActivityImpl screen = host.open("5004");
        RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getSeatByIndex(5).getItemView().performClick();
        HWSeatOperationPanel panel = find(screen.getWindow().getDecorView(), HWSeatOperationPanel.class);
        TextView lock = panel.findViewById(R.id.room_seat_op_lock);
        assertEquals(screen.getString(R.string.room_seat_op_unlock), lock.getText().toString());
        lock.performClick();
        // The same button now sends an unlock, so the store's seat returns to SEAT_OPEN.
        RoomScreenTest.await(() -> room.seatStatus[5] == RoomApi.SEAT_OPEN);
    }

    @Test
    public void aSeatedUserSendsASeatExpression() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5008");
        // Seating the logged-in user on seat 2 makes the expression button act for a seated user.
        room.seatUid[2] = RoomScreenTest.UID;
        WelroFenRoomActivityImpl screen = host.open("5008");
        RoomScreenTest.presenter(screen).inputPresenter.expressionButton.performClick();
        WelroFenExpressPanel panel = find(screen.getWindow().getDecorView(), WelroFenExpressPanel.class);
        assertNotNull(panel);
        // The panel's pages are filled from PropManager's items, so the test waits until some have
        // loaded before laying the pager out.
        RoomScreenTest.await(() -> PropManager.getInstance().getItemCount() > 0);
        ViewGroup pager = panel.findViewById(R.id.room_express_pager);
        // A RecyclerView creates its item views only during a layout pass, so the pager and its
        // first page are measured and laid out at 480x800. Without this, getChildAt(0) would have
        // nothing to return.
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 480, 800);
        RecyclerView page = find(pager, RecyclerView.class);
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        page.getChildAt(0).performClick();
        // Passes as soon as any stored event of room 5008 has msgType 1032.
        RoomScreenTest.await(() -> {
            for (JSONObject e : RoomApi.events(LocalApiServer.get().store(), "5008"))
                if (e.optInt("msgType") == 1032) return true;
            return false;
        });
    }

    @Test
    public void aSeatExpressionPlaysOnTheSeat() throws Exception {
        // This class's @Before has already run host.app(). im.app() then runs
        // RoomEnterBannerTest's setup as well, and the room is opened through im.host rather than
        // this class's host.
        RoomEnterBannerTest im = new RoomEnterBannerTest();
        im.app(); // this user's IM session
        RoomApi.Room room = RoomScreenTest.room("5007");
        room.seatUid[2] = RoomScreenTest.UID;
        WelroFenRoomActivityImpl screen = im.host.open("5007");
        // Waits until the TimEngine's group of type 0 is titled "room_" plus the room id. Only
        // then is the room's event sent, so it can reach this screen.
        RoomScreenTest.await(() -> app.events.TimEngine.getInstance().getGroupByType(0) != null
                && "room_5007".equals(app.events.TimEngine.getInstance().getGroupByType(0).title));
        // the seated user's 鼓掌 (as the expression panel sends it): the room's 1032 names its animation, which the seat plays
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(LocalApiServer.get().host() + "/hwroom/api/props/propNicole").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("token=" + LocalApiServer.get().store().issueTokens(RoomScreenTest.UID).getString("shortToken") + "&roomId=5007&propId=202").getBytes("UTF-8"));
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getInt("retcode"));
        // The SVGA view of seat 2's expression must then start animating.
        com.opensource.svgaplayer.SVGAImageView seat = RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getSeatByIndex(2).expression.svgaImageView;
        RoomScreenTest.await(seat::isAnimating);
    }

    /** The first text view under root showing text. */
    static TextView text(View root, String text) {
        // Same pre-order walk as find, but it matches a TextView only when its whole text equals
        // the given string exactly. A null result makes the caller's performClick throw.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void aUserIsReportedWithAChosenReason() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5002");
        WelroFenRoomActivityImpl screen = host.open("5002");
        // The target user is built by hand from the room's owner id and a nickname, instead of
        // being reached by tapping a card. The select dialog is then shown on the room fragment.
        LiveUser owner = new LiveUser();
        owner.setUserId(room.ownerUid);
        owner.setNickName("房主二");
        new WelroFenUserReportOrBlackSelectDialog(RoomScreenTest.presenter(screen).getFragment(), owner).showPanel();
        View decor = screen.getWindow().getDecorView();
        text(decor, "举报").performClick();
        WelroFenUserReportReasonListDialog reasons = find(decor, WelroFenUserReportReasonListDialog.class);
        // The reason list comes from the server, so the test waits for adapter items, then lays
        // the list out so its rows exist as children.
        RoomScreenTest.await(() -> reasons.reasonAdapter.getItemCount() > 0);
        reasons.reasonList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        reasons.reasonList.layout(0, 0, 480, 800);
        // Counting before the click makes the new report the one at index before, whatever the
        // store already holds.
        int before = RoomReportApi.reports(LocalApiServer.get().store()).size();
        // The second reason row is chosen, so its label is what must come back as reason_text.
        reasons.reasonList.getChildAt(1).performClick();
        RoomScreenTest.await(() -> RoomReportApi.reports(LocalApiServer.get().store()).size() == before + 1);
        JSONObject kept = RoomReportApi.reports(LocalApiServer.get().store()).get(before);
        // report_id must hold the id of the user being reported, here the room owner.
        assertEquals(room.ownerUid, kept.getString("report_id"));
        assertEquals(reasons.reasons.get(1).getLabel(), kept.getString("reason_text"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theBlackChoicePutsTheUserOnTheBlackList() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5003");
        WelroFenRoomActivityImpl screen = host.open("5003");
        LiveUser owner = new LiveUser();
        owner.setUserId(room.ownerUid);
        owner.setNickName("房主三");
        new WelroFenUserReportOrBlackSelectDialog(RoomScreenTest.presenter(screen).getFragment(), owner).showPanel();
        text(screen.getWindow().getDecorView(), "拉黑").performClick();
        // The relation area keeps "blacks" as a map from the blocking uid to the set of uids it
        // blocked. Either level may be missing until the request lands, hence the null checks
        // before contains.
        RoomScreenTest.await(() -> {
            java.util.Map<String, java.util.Set<String>> blacks =
                    (java.util.Map<String, java.util.Set<String>>) LocalApiServer.get().store().area("relation").get("blacks");
            return blacks != null && blacks.get(RoomScreenTest.UID) != null && blacks.get(RoomScreenTest.UID).contains(room.ownerUid);
        });
    }

    @Test
    public void theOwnerKicksAGuestFromTheManageChoices() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5001");
        // The guest is made a member first, so the kick has a membership to remove.
        room.members.add("31000009");
        // Logged in as the owner, the manage dialog shows owner choices; the 设为管理员 entry found
        // below confirms that.
        loginAs(room.ownerUid);
        WelroFenRoomActivityImpl screen = host.open("5001");
        LiveUser guest = new LiveUser();
        guest.setUserId("31000009");
        guest.setNickName("客人");
        new WelroFenUserOperationManageDialog(RoomScreenTest.presenter(screen).getFragment(), guest).showPanel();
        assertNotNull(text(screen.getWindow().getDecorView(), "设为管理员"));
        text(screen.getWindow().getDecorView(), "踢出房间").performClick();
        // Passes once the guest is gone from the stored members.
        RoomScreenTest.await(() -> !room.members.contains("31000009"));
    }
}
