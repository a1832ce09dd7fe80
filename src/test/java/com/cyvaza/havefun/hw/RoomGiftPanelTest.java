package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.live.panel.select.PropSelectManager;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;

/**
 * E2.1/E2.2 in the running room: the gift button of the room's bottom bar opens the gift panel
 * with the room's seated users as receivers (the owner first), and a send to one of them is paid
 * and reaches the room as its gift event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomGiftPanelTest {

    final RoomScreenTest host = new RoomScreenTest();

    @BeforeClass
    public static void server() {
        LocalApiServer.start();
    }

    @Before
    public void app() throws Exception {
        host.app();
        PropSelectManager.getInstance().reset();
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
        LocalApiServer.get().store().user("25000002").put("nickName", "小二");
        WelroFenRoomActivityImpl screen = host.open("5005");
        long before = RoomApi.balance(LocalApiServer.get().store(), RoomScreenTest.UID);

        screen.findViewById(R.id.hw_live_ui_trigger_gift).performClick();
        LibGiftPanel panel = RoomPartsTest.find(screen.getWindow().getDecorView(), LibGiftPanel.class);
        RoomScreenTest.await(() -> panel.receiverAdapter.getItemCount() == 2 && PropSelectManager.getInstance().getItemCount() > 0);
        assertEquals(Arrays.asList("9005", "25000002"), uids(panel.receiverAdapter.getReceivers()));

        panel.receiverAdapter.getReceivers().get(0).setChecked(false); // the owner, picked first
        panel.receiverAdapter.getReceivers().get(1).setSelected(true);
        panel.donateButton.performClick(); // the first gift, a rose (1)
        RoomScreenTest.await(() -> {
            for (JSONObject e : RoomApi.events(LocalApiServer.get().store(), "5005"))
                if (e.optInt("msgType") == 1004) return uids(e.getJSONArray("giftRUser")).equals(Arrays.asList("25000002"));
            return false;
        });
        assertEquals(before - 1, RoomApi.balance(LocalApiServer.get().store(), RoomScreenTest.UID));
    }
}
