package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.live.panel.select.PropSelectManager;
import live.ui.sdk.LiveUISdk;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;

/**
 * In the running room: the gift button of the room's bottom bar opens the gift panel
 * with the room's seated users as receivers (the owner first), and a send to one of them is paid,
 * reaches the room as its gift event, shows once in the sender's room and as the receiver's love
 * points on their seat (which the owner's clear puts back to 0) and as its banner (the count in the banner's box); a user seated while the room is open (the IM seat change
 * makes the room fetch its on-seat list again) is a receiver at the next opening.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomGiftPanelTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        host.app();
        PropSelectManager.getInstance().reset();
        LiveUISdk.getCurrentInstance().getUserManager().setCurrentUid(RoomScreenTest.UID); // as the token refresh stores it
    }

    static List<String> uids(List<LiveUser> users) {
        List<String> uids = new ArrayList<>();
        for (LiveUser user : users) uids.add(user.getUserId());
        return uids;
    }

    static List<String> uids(JSONArray users) {
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) uids.add(users.optJSONObject(i).optString("uid"));
        return uids;
    }

    @Test
    public void bottomBarGiftButtonSendsToASeatedUser() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5005");
        Arrays.fill(room.seatUid, null);
        room.seatUid[0] = "9005"; // the owner
        room.seatUid[2] = "25000002";
        room.points.clear();
        LocalApiServer.get().store().user("25000002").put("nickName", "小二");
        WelroFenRoomActivityImpl screen = host.open("5005");
        long before = RoomApi.balance(LocalApiServer.get().store(), RoomScreenTest.UID);

        screen.findViewById(R.id.hw_live_ui_trigger_gift).performClick();
        LibGiftPanel panel = RoomPartsTest.find(screen.getWindow().getDecorView(), LibGiftPanel.class);
        RoomScreenTest.await(() -> panel.receiverAdapter.getItemCount() == 2 && PropSelectManager.getInstance().getItemCount() > 0);
        assertEquals(Arrays.asList("9005", "25000002"), uids(panel.receiverAdapter.getReceivers()));

        panel.receiverAdapter.getReceivers().get(0).setChecked(false); // the owner, picked first
        panel.receiverAdapter.getReceivers().get(1).setSelected(true);
        int seen = RoomApi.events(LocalApiServer.get().store(), "5005").size();
        panel.donateButton.performClick(); // the first gift, a rose (1)
        RoomScreenTest.await(() -> RoomApi.events(LocalApiServer.get().store(), "5005").size() >= seen + 2); // 1024, 1004
        List<JSONObject> sent = new ArrayList<>(RoomApi.events(LocalApiServer.get().store(), "5005").subList(seen, seen + 2));
        assertEquals(Arrays.asList("25000002"), uids(sent.get(1).getJSONArray("giftRUser")));
        assertEquals(before - 1, RoomApi.balance(LocalApiServer.get().store(), RoomScreenTest.UID));
        // the room shows the gift it sent once, not again when the server's copy comes through
        // the IM; the receiver's seat shows the love points
        RoomScreenTest.await(() -> gifts(screen) == 1);
        for (JSONObject e : sent) deliver(screen, e);
        assertEquals(1, gifts(screen));
        assertEquals("1", price(screen, 2));
    }

    /** The gift panel's grid cell (laid out with a size) named name. */
    static View giftCell(View panel, String name) {
        if (panel instanceof TextView && panel.getId() == R.id.live_ui_base_tv_gift_name
                && name.equals(((TextView) panel).getText().toString()) && panel.getWidth() > 0 && panel.getHeight() > 0) {
            View cell = panel;
            while (!cell.isClickable()) cell = (View) cell.getParent();
            return cell;
        }
        if (panel instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) panel).getChildCount(); i++) {
                View cell = giftCell(((ViewGroup) panel).getChildAt(i), name);
                if (cell != null) return cell;
            }
        return null;
    }

    @Test
    public void aGiftChosenInTheGridGoesToAllSeatedUsers() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5005");
        Arrays.fill(room.seatUid, null);
        room.seatUid[0] = "9005"; // the owner
        room.seatUid[2] = "25000002";
        WelroFenRoomActivityImpl screen = host.open("5005");
        long before = RoomApi.balance(LocalApiServer.get().store(), RoomScreenTest.UID);

        screen.findViewById(R.id.hw_live_ui_trigger_gift).performClick();
        LibGiftPanel panel = RoomPartsTest.find(screen.getWindow().getDecorView(), LibGiftPanel.class);
        RoomScreenTest.await(() -> panel.receiverAdapter.getItemCount() == 2 && giftCell(panel, "爱心") != null);
        giftCell(panel, "爱心").performClick();
        panel.selectAllText.performClick();
        int seen = RoomApi.events(LocalApiServer.get().store(), "5005").size();
        panel.donateButton.performClick();
        RoomScreenTest.await(() -> RoomApi.events(LocalApiServer.get().store(), "5005").size() >= seen + 3); // 1024 x2, 1004
        JSONObject gift = last(RoomApi.events(LocalApiServer.get().store(), "5005"));
        assertEquals("爱心", gift.getJSONObject("gift").getString("giftName"));
        assertEquals(Arrays.asList("9005", "25000002"), uids(gift.getJSONArray("giftRUser")));
        assertEquals(before - 20, RoomApi.balance(LocalApiServer.get().store(), RoomScreenTest.UID));
        // the room's gift banner names the sender and, for several receivers, 豪华全麦 (laid out with a size)
        RoomScreenTest.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // frames: the banner's layout and slide-in
            return shown(screen.getWindow().getDecorView(), R.id.live_ui_base_gift_item_receiver_name, "豪华全麦");
        });
        // ... and the count x1 inside the banner's box (the background it sets), after the gift's name
        View count = shownView(screen.getWindow().getDecorView(), R.id.live_ui_base_gift_item_animation_num, "x1");
        while (count != null && count.getId() != R.id.live_ui_base_gift_item_left_ll)
            count = count.getParent() instanceof View ? (View) count.getParent() : null;
        assertNotNull(count);
    }

    static View shownView(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root.getWidth() > 0 && root.getHeight() > 0 ? root : null;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View shown = shownView(((ViewGroup) root).getChildAt(i), id, text);
                if (shown != null) return shown;
            }
        return null;
    }

    static boolean shown(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root.getWidth() > 0 && root.getHeight() > 0;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shown(((ViewGroup) root).getChildAt(i), id, text)) return true;
        return false;
    }

    @Test
    public void seatsShowLovePointsUntilTheOwnerClearsThem() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5005");
        Arrays.fill(room.seatUid, null);
        room.seatUid[3] = "25000005";
        room.points.put("25000005", 5L);
        WelroFenRoomActivityImpl screen = host.open("5005");
        assertEquals("5", price(screen, 3));
        post("/hwuser/api/points/clear_room_temp_points", "room_uid=9005&uids=25000005", "9005");
        deliver(screen, last(RoomApi.events(LocalApiServer.get().store(), "5005")));
        assertEquals("0", price(screen, 3));
    }

    static String price(WelroFenRoomActivityImpl screen, int seat) {
        return RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getSeatByIndex(seat).priceNum.getText().toString();
    }

    /** A request of uid to the server, answered ok. */
    static void post(String path, String form, String uid) throws Exception {
        String token = LocalApiServer.get().store().issueTokens(uid).getString("shortToken");
        HttpURLConnection c = (HttpURLConnection) new URL(LocalApiServer.get().host() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
        assertEquals(1, new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getInt("retcode"));
    }

    static JSONObject last(List<JSONObject> events) {
        return events.get(events.size() - 1);
    }

    /** Hands a room event to the screen as the IM delivers it. */
    static void deliver(WelroFenRoomActivityImpl screen, JSONObject event) {
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("com.cyvaza.common.live.im.msg_custom").putExtra("content", event.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The gift messages in the room's chat area. */
    static int gifts(WelroFenRoomActivityImpl screen) {
        int n = 0;
        for (LiveEvent e : RoomScreenTest.presenter(screen).chatPresenter.dataSource.getItems()) if (e.getMsgType() == 1004) n++;
        return n;
    }

    @Test
    public void aUserSeatedWhileInTheRoomIsAReceiverAtTheNextOpening() throws Exception {
        RoomApi.Room room = RoomScreenTest.room("5005");
        Arrays.fill(room.seatUid, null);
        room.seatUid[0] = "9005";
        WelroFenRoomActivityImpl screen = host.open("5005");
        screen.findViewById(R.id.hw_live_ui_trigger_gift).performClick();
        LibGiftPanel panel = RoomPartsTest.find(screen.getWindow().getDecorView(), LibGiftPanel.class);
        RoomScreenTest.await(() -> panel.receiverAdapter.getItemCount() == 1);
        panel.dismissPanel();

        room.members.add("25000003"); // in the room; the owner hugs them onto seat 4
        post("/hwroom/api/room/hug_on_pusher", "roomId=5005&onUid=25000003&seatNo=4", "9005");
        deliver(screen, last(RoomApi.events(LocalApiServer.get().store(), "5005")));
        RoomScreenTest.await(() -> app.live.room.info.LiveRoomInfoManager.getInstance().findUserById("25000003") != null);
        screen.findViewById(R.id.hw_live_ui_trigger_gift).performClick();
        LibGiftPanel again = RoomPartsTest.find(screen.getWindow().getDecorView(), LibGiftPanel.class);
        RoomScreenTest.await(() -> again.receiverAdapter.getItemCount() == 2);
        assertEquals(Arrays.asList("9005", "25000003"), uids(again.receiverAdapter.getReceivers()));
    }
}
