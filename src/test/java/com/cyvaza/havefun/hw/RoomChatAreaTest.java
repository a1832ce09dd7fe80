package com.cyvaza.havefun.hw;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.input.LiveRoomInputDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localapi.LocalApiServer;
import localapi.handlers.RoomApi;

/**
 * The room's chat area shows the lines its user sends with the input dialog (as the room's IM
 * hands them back); an empty line is refused with a word and sent to nobody.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RoomChatAreaTest {

    final RoomScreenTest host = new RoomScreenTest();

    @Before
    public void app() throws Exception {
        host.app();
    }

    static void say(WelroFenRoomActivityImpl screen, String text) {
        screen.findViewById(R.id.input_text).performClick();
        LiveRoomInputDialog input = (LiveRoomInputDialog) ShadowDialog.getLatestDialog();
        input.inputEdit.setText(text);
        input.sendButton.performClick();
    }

    /** Says text and hands the room's chat event for it back to the screen as the IM does. */
    static void sayAndHear(WelroFenRoomActivityImpl screen, String text) throws Exception {
        int seen = RoomApi.events(LocalApiServer.get().store(), "5004").size();
        say(screen, text);
        RoomScreenTest.await(() -> RoomApi.events(LocalApiServer.get().store(), "5004").size() > seen);
        RoomGiftPanelTest.deliver(screen, RoomGiftPanelTest.last(RoomApi.events(LocalApiServer.get().store(), "5004")));
    }

    /** A line of the chat area on screen (laid out with a size) reads text. */
    static boolean shown(WelroFenRoomActivityImpl screen, String text) {
        ViewGroup list = screen.findViewById(R.id.live_ui_chat_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView line = list.getChildAt(i).findViewById(R.id.live_ui_chat_user_msg_content);
            if (line != null && line.getText().toString().contains(text) && line.getHeight() > 0 && line.getWidth() > 0) return true;
        }
        return false;
    }

    @Test
    public void linesSentWithTheInputDialogShowInTheChatArea() throws Exception {
        WelroFenRoomActivityImpl screen = host.open("5004");
        sayAndHear(screen, "大家好");
        sayAndHear(screen, "今晚聊什么");
        RoomScreenTest.await(() -> shown(screen, "今晚聊什么") && shown(screen, "大家好"));

        int sent = RoomApi.events(LocalApiServer.get().store(), "5004").size();
        say(screen, "");
        RoomScreenTest.await(() -> "说点什么吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, RoomApi.events(LocalApiServer.get().store(), "5004").size());
    }
}
