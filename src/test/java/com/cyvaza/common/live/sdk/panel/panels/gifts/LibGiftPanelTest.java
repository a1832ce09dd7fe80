/*
 * Exercises the room gift panel against an in-process local API server. Before each test, the
 * sender's diamond balance and a bag of five of gift 101 are seeded, and tokens the server issued
 * are saved. The test then builds a MageActivity with a minimal room fragment and a recording
 * presenter, and waits until the gift list and balance have loaded. Tests open the panel, select
 * receivers, tap donate or other controls, and use waitFor until server requests finish or the
 * room has received events. Asserts compare the server store's balance and bag with what the
 * panel, the selection managers and the room's balance provider report.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.panel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.token.TokenStore;
import app.live.layer.LiveLayerManager;
import app.live.panel.model.GiftProp;
import com.cyvaza.common.live.protocol.events.GiftEvent;
import com.cyvaza.common.live.sdk.hw.ui.widget.giftshow.LiveGiftShow;
import com.cyvaza.common.live.sdk.base.ui.common.intercepter.layer.LiveRechargePanel;
import app.live.panel.select.PropSelectManager;
import app.live.presenter.RoomPresenter;
import live.room.config.LiveRoomConfig;
import live.room.manager.LiveRoomManager;
import live.room.manager.RoomState;
import live.ui.sdk.LiveUISdk;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import syvelio.framework.activity.MageActivity;

/**
 * The room gift panel, opened over a room fragment (a bare host here: the room
 * screen and its presenter are RoomGiftPanelTest's), lists the server's gifts, bag and balance; a send the
 * balance pays lowers it and hands the 1004 gift event to the room, whose banner and particles play
 * it; a send it can't pay, or the balance tap, opens the recharge layer (live_1107), whose pay type
 * goes to the order page through the live SDK's router.
 */
@RunWith(RobolectricTestRunner.class)
public class LibGiftPanelTest {

    /** The room's fragment as the panel sees it: no view, no permission round. */
    public static class HostFragment extends LiveRoomFragment {
        /**
         * Each override returns null, this or nothing. The presenter the room uses is built
         * separately as Room in enterRoom.
         */
        public LiveRoomConfig provideRoomConfig() { return new LiveRoomConfig(); }
        public com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity getHostActivity() { return null; }
        public LiveRoomFragment getHostFragment() { return this; }
        public RoomPresenter createPresenter() { return null; }
        public void onPermissionsGranted() { }
        public void dispatchMessage(String action, String content) { }
        public void onRoomDestroyed() { }
        public void onRoomJoined() { }
        public void onRoomInitialized() { }
        public void onRoomLeft() { }
    }

    /** Records the live events the senders hand to the room. */
    public static class Room extends RoomPresenter {
        /**
         * Filled in delivery order by onLiveEvent. Tests read its size and entries to see how many
         * gift events the room received.
         */
        final List<LiveEvent> events = new ArrayList<>();
        Room(LiveRoomFragment f) { super(f); }
        /**
         * Only records the event. It is not passed to super, so the event goes no further here.
         */
        @Override public void onLiveEvent(LiveEvent event) { events.add(event); }
        /**
         * The remaining overrides are empty or return null, leaving onLiveEvent as the only
         * behaviour this presenter adds.
         */
        public void onRoomClosed() { }
        public live.room.presenter.BaseRoomPresenter getPanelPresenter() { return null; }
        public void onPanelCreated() { }
        public void onRoomOpened() { }
        public void createComponents() { }
        public void onViewEnabled(boolean silent) { }
        public void onViewDisabled(boolean silent) { }
        public void onStateEnabled() { }
        public void onStateDisabled() { }
        public void destroyPresenter() { }
        public void startPresenter() { }
        public void initPresenter() { }
        public void onEventReset() { }
        public void stopPresenter() { }
    }

    /**
     * ME is the sender whose balance and bag are seeded. OWNER is both host and the only seated
     * user, so one receiver is expected. ROOM keys the server's event log.
     */
    static final String ME = "31000001", OWNER = "9003", ROOM = "5003";
    MageActivity activity;
    HostFragment fragment;
    Room room;

    @Before
    public void enterRoom() throws Exception {
        // layers is static and outlives a test. Clearing it keeps a recharge layer opened by an
        // earlier test from satisfying isRechargePanelShowing.
        LiveLayerManager.layers.clear();
        // Reset before every test, because sends lower the stored diamonds and
        // sendBeyondBalanceOpensRecharge sets them to zero.
        localapi.Envelope.put(LocalApiServer.get().store().user(ME), "diamond", RoomApi.START_BALANCE);
        // Five of gift 101 in the bag; bagGiftUsesOneItemPerReceiver expects four after one send.
        RoomApi.bagOf(LocalApiServer.get().store(), ME).put("101", 5);
        org.json.JSONObject tokens = LocalApiServer.get().store().issueTokens(ME);
        // Both tokens are issued for ME by the same server store. They are saved to last 3600_000
        // ms (an hour) and 600_000 ms (ten minutes).
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        activity = Robolectric.setupActivity(MageActivity.class);
        LiveUISdk.getCurrentInstance().getUserManager().setCurrentUid(ME);
        com.cyvaza.havefun.framework.bean.UserInfoBean me = new com.cyvaza.havefun.framework.bean.UserInfoBean();
        me.setUid(ME);
        me.setImSign("sign-" + ME);
        userstore.UserInfoStore.getInstance().saveUserInfo(me);
        chat.util.HWChatLauncher.startIm(activity); // the logged-in user's IM session, as after login
        fragment = new HostFragment();
        // commitNow attaches the fragment synchronously, so it is already added when the room
        // manager is initialized with it.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "room").commitNow();
        // OWNER is host, ME is guest, and only OWNER is seated.
        RoomState state = new RoomState();
        state.setRoomId(ROOM);
        state.setHostUser(user(OWNER));
        state.setGuestUser(user(ME));
        List<LiveUser> seats = new ArrayList<>();
        seats.add(user(OWNER));
        state.setUsers(seats);
        room = new Room(fragment);
        // initialize gets the recording presenter, so the tests expect gift events from a send to
        // show up in room.events.
        LiveRoomManager.getInstance().setRoomState(state).initialize(fragment, room);
        // Gifts and balance arrive after initialize returns. A getLastBalance of zero or more
        // counts as loaded, so a seeded zero balance still passes.
        waitFor(() -> PropSelectManager.getInstance().getItemCount() > 0
                && LiveRoomManager.getInstance().getBalanceProvider().getLastBalance() >= 0);
    }

    /**
     * The nickname is "u" plus the uid, e.g. u9003 for OWNER. LiveUIBaseViewerGiftPanelTest uses
     * this too.
     */
    public static LiveUser user(String uid) {
        LiveUser u = new LiveUser();
        u.setUserId(uid);
        u.setNickName("u" + uid);
        return u;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about 10 s), draining the main looper each round. On
        // timeout it returns quietly and leaves the failure to the caller's asserts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more drain runs callbacks posted by whatever just made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    LibGiftPanel openPanel() throws InterruptedException {
        // Draining after showPanel lets layout and any posted setup run before tests read the
        // panel's views.
        LibGiftPanel panel = new LibGiftPanel(fragment);
        panel.showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        return panel;
    }

    @Test
    public void panelListsServerGiftsAndBalance() throws Exception {
        LibGiftPanel panel = openPanel();
        // Every gift the server offers must be listed, with 玫瑰 selected at the start.
        assertEquals(RoomApi.GIFTS.length, PropSelectManager.getInstance().getItemCount());
        assertEquals("玫瑰", PropSelectManager.getInstance().getSelectedGift().getPropName());
        assertTrue(((TextView) panel.findViewById(R.id.live_ui_base_tv_gift_balance)).getText().toString().contains("1000"));
        // Only OWNER is seated, so the receiver list holds one entry.
        assertEquals(1, panel.receiverAdapter.getItemCount());
    }

    @Test
    public void closedPanelNoLongerFollowsBalance() throws Exception {
        LibGiftPanel panel = openPanel();
        // hide detaches the panel later, so the balance is changed only once the panel has no
        // parent.
        panel.hide();
        waitFor(() -> panel.getParent() == null);
        String shown = panel.balanceText.getText().toString();
        LiveRoomManager.getInstance().getBalanceProvider().setBalance(7);
        // The text must stay as it was when the provider reports 7 after the panel closed.
        assertEquals(shown, panel.balanceText.getText().toString());
    }

    @Test
    public void countPopupChoiceSetsSendCount() throws Exception {
        LibGiftPanel panel = openPanel();
        // Tapping the count opens sendNumPopup. The drain lets it lay out, so its list has a
        // height.
        panel.sendNumText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = panel.sendNumPopup.getContentView().findViewById(R.id.rv_select_send_num_live_gift);
        assertTrue(list.getHeight() > 0);
        // The entry at position 2 is expected to set the count to 99 and close the popup.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("99", panel.sendNumText.getText().toString());
        assertTrue(!panel.sendNumPopup.isShowing());
    }

    @Test
    public void sendPaidByBalanceShowsGiftEvent() throws Exception {
        LibGiftPanel panel = openPanel();
        long before = RoomApi.balance(LocalApiServer.get().store(), ME);
        // Donate sends to the selected receivers, so the only one is selected first.
        panel.receiverAdapter.getReceivers().get(0).setSelected(true);
        panel.donateButton.performClick();
        // Both conditions are needed, because the room's event can arrive before the send's own
        // request completes.
        waitFor(() -> !room.events.isEmpty() && localapi.ServerFirst.requestsDone());
        // One gift lowers the server balance and the provider's balance by exactly 1.
        assertEquals(before - 1, RoomApi.balance(LocalApiServer.get().store(), ME));
        assertEquals(1, room.events.size());
        assertEquals(before - 1, (long) LiveRoomManager.getInstance().getBalanceProvider().getBalance());
    }

    @Test
    public void sendBeyondBalanceOpensRecharge() throws Exception {
        // Zero diamonds before the panel opens, so its first send cannot be paid.
        localapi.Envelope.put(LocalApiServer.get().store().user(ME), "diamond", 0L);
        LibGiftPanel panel = openPanel();
        panel.receiverAdapter.getReceivers().get(0).setSelected(true);
        panel.donateButton.performClick();
        // The room must get no event: an unpaid send hands it nothing.
        waitFor(LiveLayerManager::isRechargePanelShowing);
        assertTrue(LiveLayerManager.isRechargePanelShowing());
        assertTrue(room.events.isEmpty());
    }

    @Test
    public void bagGiftUsesOneItemPerReceiver() throws Exception {
        LibGiftPanel panel = openPanel();
        // no bag list still loading: it would replace the gift taken here
        waitFor(() -> localapi.ServerFirst.requestsDone() && app.live.panel.select.GiftSelectManager.getInstance().getItemCount() > 0);
        // Read from GiftSelectManager, not PropSelectManager. The test expects the send to lower
        // this very object's count.
        GiftProp rose = app.live.panel.select.GiftSelectManager.getInstance().getSelectedGift();
        int before = rose.getCount();
        // Page 1 of giftPager is where the bag gift is taken from in this test.
        panel.giftPager.setCurrentItem(1);
        panel.receiverAdapter.getReceivers().get(0).setSelected(true);
        panel.donateButton.performClick();
        // the gift event may come through the room's IM before the send's answer
        waitFor(() -> !room.events.isEmpty() && localapi.ServerFirst.requestsDone());
        assertEquals(before - 1, rose.getCount());
        // The server's bag also drops by one from its seeded 5.
        assertEquals(Integer.valueOf(before - 1), RoomApi.bagOf(LocalApiServer.get().store(), ME).get("101"));
        List<org.json.JSONObject> events = RoomApi.events(LocalApiServer.get().store(), ROOM); // the room's others see it
        // The last event the server logged for ROOM names gift 101.
        assertEquals("101", events.get(events.size() - 1).getJSONObject("gift").getString("giftId"));
    }

    @Test
    public void noReceiverSendsNothing() throws Exception {
        LibGiftPanel panel = openPanel();
        long before = RoomApi.balance(LocalApiServer.get().store(), ME);
        // setChecked(false) on the only receiver leaves none selected.
        panel.receiverAdapter.getReceivers().get(0).setChecked(false);
        panel.donateButton.performClick();
        // There is no event to wait for, so a fixed 500 ms and a drain give any send time to show
        // before asserting that none did.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, RoomApi.balance(LocalApiServer.get().store(), ME));
        assertTrue(room.events.isEmpty());
    }

    @Test
    public void rechargeLayerOrdersChosenProduct() throws Exception {
        LibGiftPanel panel = openPanel();
        // Tapping the balance area opens the recharge layer without any send.
        panel.balanceLayout.performClick();
        waitFor(LiveLayerManager::isRechargePanelShowing);
        // layers is keyed by the layer's class name.
        android.app.Dialog layer = LiveLayerManager.layers.get(LiveRechargePanel.class.getName());
        android.view.ViewGroup payTypes = layer.findViewById(R.id.pay_type_layout);
        ((android.view.ViewGroup) payTypes.getChildAt(0)).getChildAt(0).performClick();
        // The pay-type tap starts an activity whose intent is taken here. It must name
        // OrderActivity, product PRODUCTS[1][0] and payWay "2".
        android.content.Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.cyvaza.havefun.pay.order.OrderActivity", order.getComponent().getClassName());
        assertEquals(localapi.handlers.GiftApi.PRODUCTS[1][0], order.getStringExtra("productId"));
        assertEquals("2", order.getStringExtra("payWay"));
    }

    /**
     * Counts v and every descendant that is an instance of type, depth first. For example, content
     * holding one ParticleView anywhere below gives 1.
     */
    static int count(android.view.View v, Class<?> type) {
        int n = type.isInstance(v) ? 1 : 0;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                n += count(((android.view.ViewGroup) v).getChildAt(i), type);
        return n;
    }

    @Test
    public void batchGiftEventPlaysBannerAndParticles() throws Exception {
        LibGiftPanel panel = openPanel();
        panel.sendNumText.setText("10");
        panel.receiverAdapter.getReceivers().get(0).setSelected(true);
        panel.donateButton.performClick();
        waitFor(() -> !room.events.isEmpty() && localapi.ServerFirst.requestsDone());
        GiftEvent gift = (GiftEvent) room.events.get(0);
        // With a send count of 10, the event's whole field is expected to be the string "1".
        assertEquals("1", gift.whole);
        // A fresh LiveGiftShow is attached to the content view and replays the event, so the views
        // it adds can be counted.
        LiveGiftShow show = new LiveGiftShow(activity);
        activity.addContentView(show, new android.view.ViewGroup.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();
        show.onImGiftMessage(gift);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View content = activity.findViewById(android.R.id.content);
        // The batch event must add exactly one ParticleView and one EmbedCriticalView under
        // android.R.id.content.
        assertEquals(1, count(content, syvelio.app.effect.embed.particle.views.ParticleView.class));
        assertEquals(1, count(content, syvelio.app.effect.embed.crit.view.EmbedCriticalView.class));
    }

    @Test
    public void giftEventWithoutReceiversShowsItsBanner() throws Exception {
        LiveGiftShow show = new LiveGiftShow(activity);
        activity.addContentView(show, new android.view.ViewGroup.LayoutParams(-1, -1));
        shadowOf(Looper.getMainLooper()).idle();
        show.onImGiftMessage(new GiftEvent(new org.json.JSONObject(
                "{\"num\":1,\"gift\":{\"giftId\":\"7\"},\"giftSUser\":{\"uid\":\"9002\"},\"giftRUser\":[]}")));
        // An empty giftRUser list must still give the first left critical view a task.
        assertTrue(!show.leftManager.criticalViews.get(0).isNoCriticalTask());
    }

    @Test
    public void giftParticlesFallIntoTheScreen() {
        app.particle.view.ParticleAnimator particles = new app.particle.view.ParticleAnimator() { };
        // The animator is set animating with 10 and 30 before the sprite is added; the sprite must
        // then move downward (speedY above zero).
        core.app.common.effect.particle.helper.ParticleAnimatorHelper.setAnimating(particles, 10, 30);
        app.particle.sprite.ParticleSprite sprite = new app.particle.sprite.ParticleSprite(null);
        particles.addSpritesToAll(sprite);
        assertTrue(sprite.speedY > 0);
    }

    @Test
    public void comboTapsWhileSendingMergeIntoOneOrder() throws Exception {
        LibGiftPanel panel = openPanel();
        long before = RoomApi.balance(LocalApiServer.get().store(), ME);
        live.gift.provider.GiftQueueSender sender = LiveRoomManager.getInstance().getPropProvider();
        GiftProp rose = PropSelectManager.getInstance().getSelectedGift();
        ArrayList<LiveUser> to = panel.receiverAdapter.getSelectedReceivers();
        // The first call passes false in the fourth argument, where the two later calls pass true;
        // each asks for count 1.
        sender.applyBagList(rose, ROOM, to, false, 1, panel.sendCallback, false);
        // the order has started and its answer is not yet taken: later taps queue
        while (!sender.loaded) shadowOf(Looper.getMainLooper()).runOneTask();
        sender.applyBagList(rose, ROOM, to, true, 1, panel.sendCallback, false);
        sender.applyBagList(rose, ROOM, to, true, 1, panel.sendCallback, false);
        waitFor(() -> room.events.size() >= 2 && localapi.ServerFirst.requestsDone());
        // Extra wait and drain, so a third event would be seen if one were sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Three taps cost 3 diamonds, yet only two events reach the room. The second carries num
        // 2, the two queued taps merged.
        assertEquals(before - 3, RoomApi.balance(LocalApiServer.get().store(), ME));
        assertEquals(2, room.events.size());
        assertEquals(2, ((GiftEvent) room.events.get(1)).num);
    }
}
