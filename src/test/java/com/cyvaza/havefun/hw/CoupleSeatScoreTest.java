package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout.WelroFenRoomSeatLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import welrofen.seat.effect.ConfessionEffectPresenter;

/**
 * In a couple room (play type 3) the seats show the confession progress, and a couple
 * score change (IM event 4302) moves it; a score that reaches a stage sends the stage effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoupleSeatScoreTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        // room screens earlier tests left open (normal rooms) would hear the IM broadcast too
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        host.app();
    }

    @After
    public void normalRoom() {
        RoomApi.Room room = RoomApi.room(LocalApiServer.get().store(), "5004");
        room.playType = 1;
        room.seatUid[0] = room.seatUid[1] = null;
    }

    @Test
    public void aCoupleScoreChangeMovesTheConfessionProgress() throws Exception {
        RoomApi.Room room = RoomApi.room(LocalApiServer.get().store(), "5004");
        room.playType = 3;
        room.seatUid[0] = "9004";
        room.seatUid[1] = "20000004";
        WelroFenRoomActivityImpl screen = host.open("5004");
        ConfessionEffectPresenter couple = RoomScreenTest.presenter(screen).seatPresenter.seatLayout.getCoupleModelPresenter();
        RoomScreenTest.await(() -> couple.confessionProgress != null && couple.confessionProgress.getMax() == couple.phase1Threshold);

        JSONObject event = new JSONObject().put("msgType", 4302).put("roomId", "5004").put("value", 1314)
                .put("master", new JSONObject().put("uid", "9004")).put("slave", new JSONObject().put("uid", "20000004"));
        // as the IM layer hands a room's custom message to the room screen
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("com.cyvaza.common.live.im.msg_custom").putExtra("content", event.toString()));
        RoomScreenTest.await(() -> couple.confessionProgress.getProgress() == 1314);
        assertEquals(couple.phase1Threshold, couple.lastStage);
    }

    @Test
    public void backToTheGridWithinTheSwitchKeepsTheGridSeats() throws Exception {
        WelroFenRoomActivityImpl screen = host.open("5004");
        WelroFenRoomSeatLayout seats = RoomScreenTest.presenter(screen).seatPresenter.seatLayout;
        RoomScreenTest.await(() -> seats.getModelChangePresenter() != null);
        // the room turns couple and back to the grid before the 500 ms switch animation ends
        changeModel(screen, 3);
        changeModel(screen, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, seats.getItems().get(2).getItemView().getVisibility());
        assertNull(seats.findViewWithTag("centerView"));
    }

    static void changeModel(WelroFenRoomActivityImpl screen, int toMode) throws Exception {
        JSONObject event = new JSONObject().put("msgType", 4301).put("roomId", "5004").put("toMode", toMode);
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("com.cyvaza.common.live.im.msg_custom").putExtra("content", event.toString()));
    }
}
