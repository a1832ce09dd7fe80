package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.cyvaza.common.live.hw.ui.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import localapi.LocalApiServer;
import localapi.handlers.RoomApi;
import localapi.handlers.StarlightApi;

/**
 * The room header asks the server for the room's starlight challenge of the day and lights
 * one star for each threshold the gifts received in the room today have passed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StarlightChallengeTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        host.app();
    }

    /** A gift event as the room keeps it: giftId sent num times to each receiver. */
    static JSONObject gift(int giftId, int num, String... receivers) throws Exception {
        JSONArray to = new JSONArray();
        for (String uid : receivers) to.put(new JSONObject().put("uid", uid));
        return new JSONObject().put("msgType", 1004).put("gift", new JSONObject().put("giftId", String.valueOf(giftId)))
                .put("num", num).put("giftRUser", to);
    }

    int lit(WelroFenRoomActivityImpl screen) {
        int lit = 0;
        for (int id : new int[]{R.id.hw_live_room_header_star_one, R.id.hw_live_room_header_star_two, R.id.hw_live_room_header_star_Three,
                R.id.hw_live_room_header_star_four, R.id.hw_live_room_header_star_five, R.id.hw_live_room_header_star_six}) {
            View star = screen.findViewById(id);
            if (star.getBackground() != null && shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.hw_live_room_header_starlight_activity_star) lit++;
        }
        return lit;
    }

    @Test
    public void theHeaderLightsAStarForEachThresholdTodaysGiftsPassed() throws Exception {
        RoomApi.Room room = RoomApi.room(LocalApiServer.get().store(), "5008");
        // today's gifts only: a castle (1314) to each of two users and ten hearts (10): 2728
        // starlight, past 520 and 1314
        room.events.clear();
        room.events.add(gift(104, 1, "9008", "20000003"));
        room.events.add(gift(102, 10, "9008"));
        assertEquals(2728, StarlightApi.starlight(LocalApiServer.get().store(), "5008"));

        WelroFenRoomActivityImpl screen = host.open("5008");
        RoomScreenTest.await(() -> screen.findViewById(R.id.hw_live_room_header_starlight_activity_container).getVisibility() == View.VISIBLE
                && lit(screen) == 2);
        assertEquals(2, lit(screen));
    }
}
