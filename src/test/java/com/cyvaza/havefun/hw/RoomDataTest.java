package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.RoomRankTest;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.seat.HWSeatOperationPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.live.room.info.LiveRoomInfoManager;
import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import syvelio.mage.service.MageCountDownService;

/**
 * The room's data as the app reads it, in a room entered through the command (RoomScreenTest's
 * host): a user's id names their own room (我的房间), the header's top-3 row and a seated user's
 * card (嗨玩ID, their room's starlight) are answered, the activity notice counts down, and a user
 * who takes a seat gets the emoji button and their own card's 下麦.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomDataTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        host.app();
    }

    @Test
    public void theHeaderRowAndTheCardAreAnswered() throws Exception {
        // a car (520: one starlight star) from 25000001 to the owner of room 5007
        RoomRankTest.send("25000001", "5007", 103, 1, "9007");
        RoomScreenTest.room("5007").seatUid[0] = "9007";
        WelroFenRoomActivityImpl screen = host.open("5007");
        RoomScreenTest.await(() -> screen.findViewById(R.id.civ_con_rank_one_avatar).getVisibility() == View.VISIBLE);
        RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getSeatByIndex(0).getItemView().performClick();
        RoomScreenTest.await(() -> {
            TextView level = screen.findViewById(R.id.iv_pusher_starlight_level_content), id = screen.findViewById(R.id.tv_user_id);
            return level != null && "1".equals(level.getText().toString()) && "嗨玩ID：9007".equals(id.getText().toString());
        });
    }

    @Test
    public void aUsersIdOpensTheirOwnRoomAsItsOwner() throws Exception {
        host.open(RoomScreenTest.UID);
        assertEquals(RoomScreenTest.UID, RoomScreenTest.room(RoomScreenTest.UID).ownerUid);
        assertTrue(LiveRoomInfoManager.getInstance().isHostSelf());
    }

    @Test
    public void theActivityNoticeCountsDown() throws Exception {
        RoomScreenTest.room("5003").activityStart = System.currentTimeMillis();
        WelroFenRoomActivityImpl screen = host.open("5003");
        RoomScreenTest.await(() -> screen.findViewById(R.id.live_ui_live_room_header_activity_area_layout).getVisibility() == View.VISIBLE);
        Intent countdown = shadowOf(host.app).getNextStartedService();
        while (countdown != null && !MageCountDownService.class.getName().equals(countdown.getComponent().getClassName()))
            countdown = shadowOf(host.app).getNextStartedService(); // the room advert's exposure report (ABReportService) may come first
        assertEquals(MageCountDownService.class.getName(), countdown.getComponent().getClassName());
        Robolectric.buildService(MageCountDownService.class, countdown).create().startCommand(0, 1);
        TextView time = screen.findViewById(R.id.live_ui_live_room_header_activity_hint_time);
        // the seconds left before the activity starts (180 s after it was announced), one less each second
        RoomScreenTest.await(() -> time.getText().toString().matches("1[0-9]{2}s"));
        int left = Integer.parseInt(time.getText().toString().replace("s", ""));
        RoomScreenTest.await(() -> (left - 1 + "s").equals(time.getText().toString()));
        MageCountDownService.countDownBeans.clear(); // the counting thread ends
    }

    @Test
    public void takingASeatShowsTheEmojiButtonAndTheOwnCardsOffSeat() throws Exception {
        // with the user's IM session: the room's seat events come through its IM group
        RoomEnterBannerTest im = new RoomEnterBannerTest();
        im.app();
        WelroFenRoomActivityImpl screen = im.host.open(RoomScreenTest.UID);
        RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getSeatByIndex(1).getItemView().performClick();
        RoomPartsTest.find(screen.getWindow().getDecorView(), HWSeatOperationPanel.class).findViewById(R.id.room_seat_op_up).performClick();
        RoomScreenTest.await(() -> RoomScreenTest.presenter(screen).inputPresenter.expressionButton.getVisibility() == View.VISIBLE
                && LiveRoomInfoManager.getInstance().findUserById(RoomScreenTest.UID) != null);
        RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getSeatByIndex(1).getItemView().performClick();
        RoomScreenTest.await(() -> {
            TextView focus = screen.findViewById(R.id.tv_focus);
            return focus != null && "下麦".equals(focus.getText().toString());
        });
        assertEquals(1, RoomApi.room(LocalApiServer.get().store(), RoomScreenTest.UID).seatOf(RoomScreenTest.UID));
    }
}
