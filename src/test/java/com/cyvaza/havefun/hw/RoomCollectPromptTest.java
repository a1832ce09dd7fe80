/*
 * Checks the room header's collect prompt through the chat list, counting prompts as chat events
 * of type 4003. Test time is advanced by idling Robolectric's main looper rather than by waiting
 * in real time. One test lets the delay run out; the other collects the room while the prompt is
 * still scheduled on the collect presenter's handler.
 */
package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.live.hwroom.avatar.RoomCollectPresenter;
import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import localapi.LocalApiServer;
import localapi.handlers.HomeApi;

/**
 * On entering a room not collected, the header asks the user once, 10 s later, to collect it
 * (a secretary line in the room's chat).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomCollectPromptTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        host.app();
    }

    /**
     * Counts items from the chat presenter's data source rather than views, so a line not yet laid
     * out still counts.
     */
    static int prompts(WelroFenRoomActivityImpl screen) {
        int n = 0;
        for (LiveEvent e : RoomScreenTest.presenter(screen).chatPresenter.dataSource.getItems())
            if (e.getMsgType() == 4003) n++;
        return n;
    }

    @Test
    public void anUncollectedRoomAsksOnceToBeCollected() throws Exception {
        WelroFenRoomActivityImpl screen = host.open("5008");
        // Each poll idles the main looper by 1 s, so the delayed prompt fires after enough polls.
        RoomScreenTest.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return prompts(screen) > 0;
        });
        // Eleven more seconds would cover a second 10 s delay, so a repeated prompt would show as
        // a count of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, prompts(screen));
    }

    @Test
    public void aRoomCollectedBeforeThePromptIsNotAsked() throws Exception {
        // Removing 5001 from the user's follows makes the room start uncollected, which is what
        // schedules the prompt.
        HomeApi.set(LocalApiServer.get().store(), "follows", RoomScreenTest.UID).remove("5001");
        WelroFenRoomActivityImpl screen = host.open("5001");
        RoomCollectPresenter collect = RoomScreenTest.presenter(screen).headerPresenter.roomPresenter;
        // The click must come while promptRunnable is pending, otherwise collecting would not race
        // the prompt at all.
        RoomScreenTest.await(() -> collect.handler.hasCallbacks(collect.promptRunnable));
        screen.findViewById(R.id.live_ui_live_room_header_collect_btn).performClick();
        RoomScreenTest.await(() -> collect.getCollectState() == RoomCollectPresenter.STATE_COLLECTED);
        // Idling past the 10 s delay lets the pending runnable run; the count of 0 shows it adds
        // no line once the room is collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, prompts(screen));
    }
}
