/*
 * Tests the square's gift panel against the local API server. setUp seeds user ME with the
 * starting balance and 5 of bag item "101", stores fresh tokens and resets the selection
 * singletons. It then starts a bare Host activity and IM, builds a RoomState with ROOM, OWNER as
 * host and ME as guest, and initializes a new LiveGiftManager, waiting until gifts, bag and
 * balance have loaded. openPanel shows a panel and waits for the reload it runs on show.
 * giftEvents counts the room's gift events sent by ME, and the tests compare that count before and
 * after a send.
 */
package com.cyvaza.havefun.message.gift;

import static org.junit.Assert.assertEquals;
import static com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelTest.user;
import static com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelTest.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.core.token.TokenStore;
import app.gift.send.GiftSender;
import app.live.panel.model.GiftProp;
import app.live.panel.select.GiftSelectManager;
import app.live.panel.select.PropSelectManager;
import live.gift.manager.LiveGiftManager;
import live.room.manager.RoomState;
import live.ui.sdk.LiveUISdk;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import syvelio.app.base.activities.ABActivity;

/**
 * The square's gift panel (nothing in the square opens it yet, so a bare host activity
 * holds it) lists the server's gifts, bag and balance through LiveGiftManager's providers; a gift
 * or bag send reaches the server, which charges the balance or the bag and keeps the room's gift
 * event; a send the balance can't pay stops the queue at the recharge link.
 */
@RunWith(RobolectricTestRunner.class)
public class LibMessageGiftPanelTest {

    /**
     * A minimal ABActivity to hold the panel; it does nothing with the JSON it is handed.
     */
    public static class Host extends ABActivity {
        @Override
        public void handleJson(JSONObject handle) {
        }
    }

    /**
     * Fixed ids for the sender, the room owner and the room, shared by the seeding in setUp and by
     * giftEvents.
     */
    static final String ME = "31000002", OWNER = "9003", ROOM = "5003";
    Host activity;

    @Before
    public void setUp() throws Exception {
        // Resets ME's diamond balance each test, so charges from earlier tests do not carry over.
        localapi.Envelope.put(LocalApiServer.get().store().user(ME), "diamond", RoomApi.START_BALANCE);
        // Five of item 101; bagSendUsesOneItemPerReceiver expects 4 after sending to one receiver.
        RoomApi.bagOf(LocalApiServer.get().store(), ME).put("101", 5);
        JSONObject tokens = LocalApiServer.get().store().issueTokens(ME);
        // The long token lasts 3600_000 ms (1 hour) and the short token 600_000 ms (10 minutes).
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        LiveUISdk.getCurrentInstance().getUserManager().setCurrentUid(ME);
        // Resetting the singletons makes the item counts and selections below come only from this
        // test's load.
        PropSelectManager.getInstance().reset();
        GiftSelectManager.getInstance().reset();
        GiftSelectManager.getInstance().clearSelection();
        activity = Robolectric.setupActivity(Host.class);
        com.cyvaza.havefun.framework.bean.UserInfoBean me = new com.cyvaza.havefun.framework.bean.UserInfoBean();
        me.setUid(ME);
        me.setImSign("sign-" + ME);
        userstore.UserInfoStore.getInstance().saveUserInfo(me);
        chat.util.HWChatLauncher.startIm(activity); // the logged-in user's IM session, as after login
        RoomState state = new RoomState();
        state.setRoomId(ROOM);
        state.setHostUser(user(OWNER));
        state.setGuestUser(user(ME));
        // Nulling the static instance makes getInstance build a new manager for this room state.
        LiveGiftManager.instance = null;
        LiveGiftManager.getInstance().setConfig(state).init(activity);
        // A balance of 0 or more means it has been fetched.
        waitFor(() -> PropSelectManager.getInstance().getItemCount() > 0
                && GiftSelectManager.getInstance().getItemCount() > 0
                && LiveGiftManager.getInstance().getBalanceProvider().getLastBalance() >= 0);
    }

    /** Shows the panel and waits for the bag and balance it reloads on show. */
    LibMessageGiftPanel openPanel() throws InterruptedException {
        // Counts the balance provider's change notifications; the observer is registered before
        // the panel shows, so the reload on show is counted.
        int[] fetched = {0};
        LiveGiftManager.getInstance().getBalanceProvider().registerObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                fetched[0]++;
            }
        });
        // The selected gift is replaced on reload, so waiting for a different object shows the bag
        // has been reloaded too.
        GiftProp loaded = GiftSelectManager.getInstance().getSelectedGift();
        LibMessageGiftPanel panel = new LibMessageGiftPanel(activity);
        panel.showPanel();
        waitFor(() -> fetched[0] > 0 && GiftSelectManager.getInstance().getSelectedGift() != loaded);
        return panel;
    }

    static int giftEvents() {
        int n = 0;
        for (JSONObject e : RoomApi.events(LocalApiServer.get().store(), ROOM)) {
            // Counts only msgType 1004 events whose giftSUser uid is ME.
            if (e.optInt("msgType") == 1004 && ME.equals(e.optJSONObject("giftSUser").optString("uid"))) n++;
        }
        return n;
    }

    @Test
    public void giftSendChargesBalanceAndShowsIt() throws Exception {
        LibMessageGiftPanel panel = openPanel();
        // The panel lists exactly the server's gifts.
        assertEquals(RoomApi.GIFTS.length, PropSelectManager.getInstance().getItemCount());
        assertEquals(1, panel.receiverAdapter.getItemCount());
        int events = giftEvents();
        long before = RoomApi.balance(LocalApiServer.get().store(), ME);
        long price = PropSelectManager.getInstance().getSelectedGift().getPropPrice();
        // A receiver must be checked before the donate button sends.
        panel.receiverAdapter.getReceivers().get(0).setChecked(true);
        panel.donateButton.performClick();
        waitFor(() -> giftEvents() > events
                && LiveGiftManager.getInstance().getBalanceProvider().getBalance() == before - price);
        assertEquals(before - price, RoomApi.balance(LocalApiServer.get().store(), ME));
        assertEquals(events + 1, giftEvents());
        // With a balance of 1000 and a price of 100, the balance view must contain "900".
        assertTrue(panel.balanceView.getText().toString().contains(String.valueOf(before - price)));
    }

    @Test
    public void destroyedPanelNoLongerFollowsBalance() throws Exception {
        LibMessageGiftPanel panel = openPanel();
        panel.onDestroy();
        String shown = panel.balanceView.getText().toString();
        // After onDestroy the panel has stopped observing, so a new balance of 7 leaves its text
        // as it was.
        LiveGiftManager.getInstance().getBalanceProvider().setBalance(7);
        assertEquals(shown, panel.balanceView.getText().toString());
    }

    @Test
    public void cardUserIsTheOnlyReceiverAndOpensTheUserCard() throws Exception {
        // A selected user puts the panel in user-card mode with that user as the only receiver.
        LiveGiftManager.getInstance().getConfig().setSelectedUser(user(OWNER));
        LibMessageGiftPanel panel = openPanel();
        assertEquals(1, panel.receiverAdapter.getItemCount());
        assertTrue(panel.userCardMode);
        panel.selectAllView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.cyvaza.havefun.message.dialog.ChatUserDataCardDialog);
    }

    @Test
    public void bagSendUsesOneItemPerReceiver() throws Exception {
        LibMessageGiftPanel panel = openPanel();
        GiftProp bag = GiftSelectManager.getInstance().getSelectedGift();
        // Page 1 shows the bag; one receiver takes one item, so the count goes from 5 to 4 on both
        // the server and the local item.
        panel.giftPager.setCurrentItem(1);
        panel.receiverAdapter.getReceivers().get(0).setChecked(true);
        panel.donateButton.performClick();
        waitFor(() -> RoomApi.bagOf(LocalApiServer.get().store(), ME).get("101") == 4);
        assertEquals(Integer.valueOf(4), RoomApi.bagOf(LocalApiServer.get().store(), ME).get("101"));
        assertEquals(4, bag.getCount());
    }

    @Test
    public void sendBeyondBalanceStopsAtRechargeLink() throws Exception {
        // A balance of 0 cannot pay for the gift.
        localapi.Envelope.put(LocalApiServer.get().store().user(ME), "diamond", 0L);
        GiftSender sender = LiveGiftManager.getInstance().getGiftProvider();
        LibMessageGiftPanel panel = openPanel();
        GiftProp rose = PropSelectManager.getInstance().getSelectedGift();
        ArrayList<LiveUser> to = new ArrayList<>();
        to.add(user(OWNER));
        int events = giftEvents();
        // A single, non-combo send of one gift to the owner.
        sender.sendGift(rose, ROOM, to, false, 1, panel.sendCallback, false);
        // The unpaid gift is kept as the previous item, the queue is emptied and no event reaches
        // the room.
        waitFor(() -> sender.getPreviousItem() != null);
        assertSame(rose, sender.getPreviousItem());
        assertTrue(sender.pendingGifts.isEmpty());
        assertEquals(events, giftEvents());
    }

    @Test
    public void balanceTapOpensRechargeLayer() throws Exception {
        // Clearing the layers makes isRechargePanelShowing reflect only this tap.
        app.live.layer.LiveLayerManager.layers.clear();
        LibMessageGiftPanel panel = openPanel();
        panel.balanceLayout.performClick();
        waitFor(app.live.layer.LiveLayerManager::isRechargePanelShowing);
        assertTrue(app.live.layer.LiveLayerManager.isRechargePanelShowing());
    }

    @Test
    public void comboTapsWhileSendingMergeIntoOneOrder() throws Exception {
        LibMessageGiftPanel panel = openPanel();
        GiftSender sender = LiveGiftManager.getInstance().getGiftProvider();
        long before = RoomApi.balance(LocalApiServer.get().store(), ME);
        GiftProp rose = PropSelectManager.getInstance().getSelectedGift();
        ArrayList<LiveUser> to = new ArrayList<>();
        to.add(user(OWNER));
        int events = giftEvents();
        sender.sendGift(rose, ROOM, to, false, 1, panel.sendCallback, false);
        // the order has started and its answer is not yet taken: later taps queue
        while (!sender.sending) shadowOf(Looper.getMainLooper()).runOneTask();
        // Two combo taps arrive while the first order is in flight.
        sender.sendGift(rose, ROOM, to, true, 1, panel.sendCallback, false);
        sender.sendGift(rose, ROOM, to, true, 1, panel.sendCallback, false);
        waitFor(() -> giftEvents() >= events + 2 && !sender.sending);
        long price = rose.getPropPrice();
        // All three taps are charged: with a price of 10 and a balance of 1000, 970 must remain.
        assertEquals(before - 3 * price, RoomApi.balance(LocalApiServer.get().store(), ME));
        List<JSONObject> all = RoomApi.events(LocalApiServer.get().store(), ROOM);
        // The first order makes one event and the two queued taps make one more, whose num is 2.
        assertEquals(events + 2, giftEvents());
        assertEquals(2, all.get(all.size() - 1).optInt("num"));
        // Once the queue has drained, no previous item is kept.
        assertNull(sender.getPreviousItem());
    }
}
