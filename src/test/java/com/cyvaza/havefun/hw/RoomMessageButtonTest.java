/*
 * Opens a room through RoomScreenTest's host, clicks the room bar's message trigger, and checks
 * which activity the room then asks Android to start.
 */
package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.havefun.message.transfer.HalfConversationListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room bar's message button (trigger 2202) opens the half-screen conversation list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomMessageButtonTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        host.app();
    }

    @Test
    public void theMessageButtonOpensTheHalfScreenList() throws Exception {
        WelroFenRoomActivityImpl room = host.open("5002");
        room.findViewById(R.id.hw_live_ui_trigger_message).performClick();
        // Robolectric records a started activity instead of launching it, so the intent is read
        // from the room's shadow. If nothing was started, this is null and the next line throws.
        Intent started = shadowOf(room).getNextStartedActivity();
        assertEquals(HalfConversationListActivity.class.getName(), started.getComponent().getClassName());
    }
}
