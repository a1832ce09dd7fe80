package com.cyvaza.havefun.hw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import com.cyvaza.common.live.hw.ui.R;

import app.live.hwroom.avatar.RoomCollectPresenter;
import localapi.LocalApiServer;
import localapi.handlers.HomeApi;

/**
 * The room header's collect button collects the room on the server and marks it collected.
 * Pending: RoomCollectPresenter sends its current state as "type" (0 = not collected yet, so collect);
 * RoomApi.followRoom (helper room's) collects on type 1, so this waits for that handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomHeaderCollectTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        host.app();
    }

    @Test
    public void theHeaderCollectsTheRoom() throws Exception {
        WelroFenRoomActivityImpl screen = host.open("5001");
        screen.findViewById(R.id.live_ui_live_room_header_collect_btn).performClick();
        RoomScreenTest.await(() -> HomeApi.set(LocalApiServer.get().store(), "follows", RoomScreenTest.UID).contains("5001"));
        RoomScreenTest.await(() -> RoomScreenTest.presenter(screen).headerPresenter.roomPresenter.getCollectState() == RoomCollectPresenter.STATE_COLLECTED);
    }
}
