/*
 * Checks the older viewer gift panel under the same local server and room setup as
 * LibGiftPanelTest, reusing its host fragment, recording presenter, user builder and waitFor. The
 * room seats only SEATED, whom the panel is expected to offer already selected. A donate tap must
 * cost one diamond and hand the room a GiftEvent with num 1. With the selection cleared, it must
 * show a toast and leave the balance and the room untouched. The panel a test opens is destroyed
 * after it.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseViewerGiftPanel;
import com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.adapter.LiveUIReceiverListItemAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.token.TokenStore;
import app.live.panel.select.PropSelectManager;
import live.room.manager.LiveRoomManager;
import live.room.manager.RoomState;
import live.ui.sdk.LiveUISdk;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import syvelio.framework.activity.MageActivity;

/**
 * The older viewer gift panel (base.ui.liveroom.panels.gifts), pointed at the room panel's providers: shown over a room fragment it
 * offers the seated users and sends the selected gift, paid by the balance, to the first of them.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveUIBaseViewerGiftPanelTest {

    /**
     * A different sender uid from LibGiftPanelTest's. SEATED is the only seated user, and OWNER is
     * host only.
     */
    static final String ME = "31000002", OWNER = "9003", SEATED = "9004", ROOM = "5003";
    LibGiftPanelTest.HostFragment fragment;
    LibGiftPanelTest.Room room;
    LiveUIBaseViewerGiftPanel panel;

    @Before
    public void enterRoom() throws Exception {
        // The sender's diamonds are reset before every test, because the donate test lowers them.
        localapi.Envelope.put(LocalApiServer.get().store().user(ME), "diamond", RoomApi.START_BALANCE);
        org.json.JSONObject tokens = LocalApiServer.get().store().issueTokens(ME);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        MageActivity activity = Robolectric.setupActivity(MageActivity.class);
        LiveUISdk.getCurrentInstance().getUserManager().setCurrentUid(ME);
        fragment = new LibGiftPanelTest.HostFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "room").commitNow();
        RoomState state = new RoomState();
        state.setRoomId(ROOM);
        state.setHostUser(LibGiftPanelTest.user(OWNER));
        state.setGuestUser(LibGiftPanelTest.user(ME));
        List<LiveUser> seats = new ArrayList<>();
        seats.add(LibGiftPanelTest.user(SEATED));
        state.setUsers(seats);
        room = new LibGiftPanelTest.Room(fragment);
        // Gift events the panel hands the room are recorded in room.events.
        LiveRoomManager.getInstance().setRoomState(state).initialize(fragment, room);
        // Gifts and a balance must have loaded before open shows the panel.
        LibGiftPanelTest.waitFor(() -> PropSelectManager.getInstance().getItemCount() > 0
                && LiveRoomManager.getInstance().getBalanceProvider().getLastBalance() >= 0);
    }

    /** Its owner's part: drop the panel's broadcast receiver, so later tests' broadcasts don't reach it. */
    @After
    public void destroyPanel() {
        // panel is null when a test never called open.
        if (panel != null) panel.onPanelDestroy();
    }

    LiveUIReceiverListItemAdapter open() {
        // Kept in the field so destroyPanel can release it after the test.
        panel = new LiveUIBaseViewerGiftPanel(fragment);
        panel.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver list's adapter is returned so tests can read or clear its selection.
        return (LiveUIReceiverListItemAdapter) ((RecyclerView) panel.findViewById(R.id.live_ui_base_rv_receiver_list)).getAdapter();
    }

    @Test
    public void donateSendsTheGiftToTheFirstSeatedUser() throws Exception {
        LiveUIReceiverListItemAdapter receivers = open();
        // The single seated user starts selected.
        assertEquals(SEATED, receivers.getSelectedUsers().get(0).getUserId());
        assertTrue(((TextView) panel.findViewById(R.id.live_ui_base_tv_gift_balance)).getText().toString().contains("1000"));
        long before = RoomApi.balance(LocalApiServer.get().store(), ME);
        panel.findViewById(R.id.live_ui_base_btn_gift_donate).performClick();
        // Only the room event is awaited here; the server balance is read as soon as the event
        // arrives.
        LibGiftPanelTest.waitFor(() -> !room.events.isEmpty());
        assertEquals(before - 1, RoomApi.balance(LocalApiServer.get().store(), ME));
        assertEquals(1, ((GiftEvent) room.events.get(0)).num);
    }

    @Test
    public void noReceiverSendsNothing() throws Exception {
        open().clearSelection();
        long before = RoomApi.balance(LocalApiServer.get().store(), ME);
        panel.findViewById(R.id.live_ui_base_btn_gift_donate).performClick();
        // There is no event to wait for, so a fixed 300 ms and a drain give any send time to show
        // before asserting that none did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast's tvText must carry the no-receiver prompt.
        assertEquals("请选择要赠送的对象", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvText)).getText().toString());
        assertEquals(before, RoomApi.balance(LocalApiServer.get().store(), ME));
        assertTrue(room.events.isEmpty());
    }
}
