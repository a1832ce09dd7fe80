/*
 * Sets up the app and opens rooms for this class and for the other room tests, which borrow an
 * instance of it. Its own tests cover entering a room, the locked-room password, seat taps, the
 * user card, chat, leaving and the owner's guide. app() resets framework singletons and logs in
 * UID with tokens from the local server. open() follows the command's intent from a blank activity
 * to the enter screen and on to the room screen. It then starts the stream service by hand and
 * registers it as running. await polls a condition while draining the main looper, and results are
 * read back from the server's store.
 */
package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.base.ui.guideview.MaskView;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomEnterActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenInputPasswordDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenUserOperationManageDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.input.LiveRoomInputDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.subPresenter.screen.holder.WelroFenRoomSeatViewHolder;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;
import com.cyvaza.havefun.framework.HWApplication;
import com.cyvaza.havefun.framework.bean.UserInfoBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.concurrent.Callable;

import app.batch.factory.CommandJump;
import app.core.command.CommandManager;
import app.core.token.TokenManager;
import app.core.token.TokenPresenter;
import app.core.token.TokenStore;
import app.framework.FrameworkConfig;
import app.kv.MmkvStore;
import app.live.hw.linkmic.LinkMicPresenter;
import app.module.ModuleStorage;
import app.page.PageStorage;
import app.request.validation.HttpRequest;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import syvelio.framework.MageApplication;
import syvelio.mage.token.MageTokenResultAfterSend;
import userstore.UserInfoStore;

/**
 * The command HW_LiveRoom_Enter enters a room on the server and opens the room screen
 * (name, seats); the room its owner locked asks for its password, refuses a wrong one and opens with the right one; a guest who taps an
 * empty seat applies for it (also while the host is seated); tapping a seated user shows their card; the owner hugs a user of the room
 * onto a seat from their card's 管理; the new owner's guide goes on to the share panel; the room chat sends the text; Back leaves the room on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomScreenTest {

    /**
     * The logged-in user for every test that uses this setup. It is also passed as a room id where
     * a test opens the user's own room.
     */
    static final String UID = "20000002";
    Application app;
    /**
     * Kept so a test can destroy the service after the room stops it. Each open() call overwrites
     * it.
     */
    ServiceController<WelroFenStreamOperationService> service;

    @Before
    public void app() throws Exception {
        // Setting these static instances to null drops whatever an earlier test in the same JVM
        // left behind, before the framework is initialised again.
        app = RuntimeEnvironment.getApplication();
        ModuleStorage.instance = null;
        PageStorage.instance = null;
        CommandManager.instance = null;
        MageApplication.instance = app;
        FrameworkConfig.getInstance().setApplication(app);
        FrameworkConfig.getInstance().init();
        MmkvStore.initialize(app);
        // Tokens for UID come from the local server's store, so later requests carry UID's tokens.
        JSONObject tokens = LocalApiServer.get().store().issueTokens(UID);
        TokenStore.saveLongToken(tokens.getString("longToken"), 3600_000L);
        TokenStore.saveShortToken(tokens.getString("shortToken"), 600_000L);
        // The refresh request and its parsed result are both null, and an invalid token is
        // ignored. Token refresh is therefore stubbed out, and tests depend on the saved tokens
        // alone.
        TokenManager.getInstance().setPresenter(new TokenPresenter() {
            public HttpRequest buildRefreshRequest() { return null; }
            public MageTokenResultAfterSend parseRefreshResult(String result) { return null; }
            public void onTokenInvalid() { }
        });
        UserInfoBean me = new UserInfoBean(); // the app's stored user, whose login info the live SDK gets at start
        me.setUid(UID);
        UserInfoStore.getInstance().saveUserInfo(me);
        HWApplication.initLiveSdk(app);
        // Granted up front so that permission checks in the room or stream code pass under
        // Robolectric.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // await checks the condition first, so a condition that is already true returns without
        // idling or sleeping. Otherwise it fails with "timed out" once 5000 ms have passed.
        // Between checks it runs pending main-looper tasks and sleeps 20 ms, which gives
        // background work time to finish.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static RoomApi.Room room(String roomId) {
        // Returns the store's own Room object. Tests change its fields before open() so the screen
        // loads that state, and read them afterwards to check what the server did.
        return RoomApi.room(LocalApiServer.get().store(), roomId);
    }

    /** The enter screen the command opens for a room. */
    static WelroFenRoomEnterActivity enter(String roomId) {
        // A plain activity that has been set up acts as the caller. The command starts the enter
        // screen from it, and the recorded intent is then used to build a real
        // WelroFenRoomEnterActivity.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommandJump.forCommand("HW_LiveRoom_Enter").addParam("roomId", roomId).start(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WelroFenRoomEnterActivity.class, started).setup().get();
    }

    /** Enters through the command and plays the host: opens the room screen and its stream service. */
    WelroFenRoomActivityImpl open(String roomId) throws Exception {
        WelroFenRoomEnterActivity enter = enter(roomId);
        // The enter screen starts the room screen only after its own work finishes, so the test
        // waits for the start. Then it asserts the target class and that the enter screen is
        // finishing.
        await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        Intent started = shadowOf(enter).getNextStartedActivity();
        assertEquals(WelroFenRoomActivityImpl.class.getName(), started.getComponent().getClassName());
        assertTrue(enter.isFinishing());
        // Built without setup, so the activity instance already exists for the next line before
        // its lifecycle runs.
        ActivityController<WelroFenRoomActivityImpl> screen = Robolectric.buildActivity(WelroFenRoomActivityImpl.class, started);
        // as the app's activity tracking does (the room's gift banner asks for the current screen)
        MageApplication.currentActivity = new SoftReference<>(screen.get());
        WelroFenRoomActivityImpl room = screen.setup().get();
        // The room screen asks for WelroFenStreamOperationService, but Robolectric only records
        // that. The test builds the service from the recorded intent and runs create and
        // startCommand with flags 0 and startId 1.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        service = Robolectric.buildService(WelroFenStreamOperationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Listing the service in the ActivityManager shadow lets code that queries running
        // services find it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WelroFenStreamOperationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Runs whatever the service and screen posted during setup before the room is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    static LinkMicPresenter presenter(WelroFenRoomActivityImpl room) {
        // The room fragment's presenter. Tests reach its sub-presenters (seats, input, header)
        // directly.
        return room.liveRoomFragment.getPresenter();
    }

    @Test
    public void theCommandOpensTheRoomWithItsSeats() throws Exception {
        WelroFenRoomActivityImpl room = open("5001");
        LinkMicPresenter presenter = presenter(room);

        assertEquals(8, presenter.seatPresenter.seatModel.getItemCount());
        assertEquals(room("5001").title, ((TextView) room.findViewById(R.id.live_ui_live_room_header_room_name)).getText().toString());
        assertTrue(room("5001").members.contains(UID));
    }

    @Test
    public void theOwnersLockedRoomRefusesAWrongPasswordAndOpensWithTheRightOne() throws Exception {
        // RoomApi.LOCKED holds the locked room's id at index 0 and its password at index 1, as
        // used below.
        RoomApi.Room locked = room(RoomApi.LOCKED[0]);

        WelroFenRoomEnterActivity enter = enter(RoomApi.LOCKED[0]);
        await(() -> ShadowDialog.getLatestDialog() instanceof WelroFenInputPasswordDialog);
        WelroFenInputPasswordDialog dialog = (WelroFenInputPasswordDialog) ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.live_ui_panel_input_password_dialog_input);
        // A wrong password: the tip must show 密码错误, no activity may start, and UID must not join
        // the room.
        input.setText("999999");
        dialog.findViewById(R.id.live_ui_panel_input_password_dialog_submit).performClick();
        TextView tip = dialog.findViewById(R.id.live_ui_panel_input_password_dialog_tip);
        await(() -> "密码错误".equals(tip.getText().toString()));
        assertNull(shadowOf(enter).peekNextStartedActivity());
        assertTrue(!locked.members.contains(UID));

        // With the password from LOCKED[1], the room screen starts and UID becomes a member.
        input.setText(RoomApi.LOCKED[1]);
        dialog.findViewById(R.id.live_ui_panel_input_password_dialog_submit).performClick();
        await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        assertEquals(WelroFenRoomActivityImpl.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
        assertTrue(locked.members.contains(UID));
    }

    @Test
    public void aGuestTappingAnEmptySeatAppliesForIt() throws Exception {
        WelroFenRoomActivityImpl room = open("5002");
        presenter(room).seatPresenter.seatLayout.getSeatByIndex(3).getItemView().performClick();
        // applies maps the applicant's uid to the seat index requested, so 3 must match the seat
        // tapped.
        await(() -> Integer.valueOf(3).equals(room("5002").applies.get(UID)));
    }

    @Test
    public void theRoomChatSendsTheText() throws Exception {
        WelroFenRoomActivityImpl room = open("5003");
        LinkMicPresenter presenter = presenter(room);
        // Tapping the input text opens LiveRoomInputDialog, taken here as the latest dialog shown.
        presenter.inputPresenter.inputContainer.findViewById(R.id.input_text).performClick();
        LiveRoomInputDialog input = (LiveRoomInputDialog) ShadowDialog.getLatestDialog();
        input.inputEdit.setText("大家好");
        input.sendButton.performClick();
        await(() -> {
            // Passes once room 5003 holds an event with msgType 1000 whose content is the sent
            // text.
            for (JSONObject e : RoomApi.events(LocalApiServer.get().store(), "5003"))
                if (e.optInt("msgType") == 1000 && "大家好".equals(e.optString("content"))) return true;
            return false;
        });
    }

    @Test
    public void backLeavesTheRoomOnTheServer() throws Exception {
        WelroFenRoomActivityImpl room = open("5007");
        assertTrue(room("5007").members.contains(UID));
        // Robolectric only records the stop, so the test checks the recorded stop, destroys the
        // service by hand, and then waits for UID to leave the stored members.
        room.onBackPressed();
        await(room::isFinishing);
        assertEquals(WelroFenStreamOperationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        await(() -> !room("5007").members.contains(UID));
    }

    @Test
    public void tappingASeatedUserShowsTheirCard() throws Exception {
        RoomApi.Room seated = room("5005");
        // The user on seat 0 is set before opening, and the card must show the nickname 房主五.
        seated.seatUid[0] = "9005";
        WelroFenRoomActivityImpl room = open("5005");
        presenter(room).seatPresenter.seatLayout.getSeatByIndex(0).getItemView().performClick();
        await(() -> {
            TextView name = room.findViewById(com.cyvaza.common.live.hw.ui.R.id.tv_nick_name);
            return name != null && "房主五".equals(name.getText().toString());
        });
    }

    @Test
    public void aGuestTappingAnEmptySeatItemAppliesWhileTheHostIsSeated() throws Exception {
        room("5005").seatUid[0] = "9005"; // the host on the first seat
        WelroFenRoomActivityImpl room = open("5005");
        // Inflates a standalone seat item and binds a new, default WelroFenSeatInfo through its
        // view holder, so the click goes through the holder's own handler rather than through a
        // seat from the room layout.
        View item = LayoutInflater.from(room).inflate(WelroFenRoomSeatViewHolder.LAYOUT_ID, null);
        new WelroFenRoomSeatViewHolder(room.liveRoomFragment, item).data = new WelroFenSeatInfo();
        item.performClick();
        // Only checks that UID has an application, not which seat it asked for.
        await(() -> room("5005").applies.containsKey(UID));
    }

    @Test
    public void theOwnerHugsAUserOfTheRoomOntoASeatFromTheirCard() throws Exception {
        WelroFenRoomActivityImpl room = open(UID); // the user's own room, as owner
        RoomApi.Room own = room(UID);
        own.members.add("25000008");
        // Opens the card for a member by id, with the other two arguments left empty.
        presenter(room).showUserCardById("25000008", "", "");
        await(() -> { // the card bound to the user
            TextView name = room.findViewById(R.id.tv_nick_name);
            return name != null && name.getText().length() > 0 && room.findViewById(R.id.tv_management).getVisibility() == View.VISIBLE;
        });
        // The idle lets the manage dialog be shown before the window is searched for it.
        room.findViewById(R.id.tv_management).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WelroFenUserOperationManageDialog manage = RoomPartsTest.find(room.getWindow().getDecorView(), WelroFenUserOperationManageDialog.class);
        // Every option row whose label is 抱上麦 is clicked. The cast assumes each row is a TextView.
        for (int i = 0; i < manage.optionList.getChildCount(); i++)
            if ("抱上麦".equals(((TextView) manage.optionList.getChildAt(i)).getText().toString())) manage.optionList.getChildAt(i).performClick();
        await(() -> own.seatOf("25000008") > 0); // a free seat the server chose
    }

    @Test
    public void theNewOwnerGuideGoesOnToTheSharePanelAtATouch() throws Exception {
        // Stored as false before opening, so the owner's guide appears on the room screen.
        MmkvStore.getInstance().putBoolean("isShowNewGuide", false);
        WelroFenRoomActivityImpl room = open(UID); // the user's own room, as owner
        await(() -> RoomPartsTest.find(room.getWindow().getDecorView(), MaskView.class) != null);
        MaskView mask = RoomPartsTest.find(room.getWindow().getDecorView(), MaskView.class);
        // A down and an up at (100, 100), 50 ms apart, form the touch that moves the guide on.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // After the touch, the share panel's own-room item must be on screen.
        View own = room.getWindow().getDecorView().findViewById(R.id.live_ui_share_panel_item_own_room);
        assertTrue(own != null && own.isShown());
    }
}
