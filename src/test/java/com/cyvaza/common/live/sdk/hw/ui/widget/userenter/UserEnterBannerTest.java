package com.cyvaza.common.live.sdk.hw.ui.widget.userenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvaza.common.live.protocol.events.msg.UserMsgEvent;
import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The entrance banners over the room's 1001 event: the room's banner and the older one both build
 * the entrant's line from the event's content; a style the older banner lacks falls back to the
 * plain pill and posts a notice to the chat list.
 */
@RunWith(RobolectricTestRunner.class)
public class UserEnterBannerTest {

    /** The app reads the local server's host once (ApiUrls), when its Application first starts. */

    static UserEntranceEvent event(int showType) throws Exception {
        return new UserEntranceEvent(new JSONObject("{\"msgType\":1001,\"showType\":" + showType
                + ",\"entrant\":{\"uid\":\"9004\",\"nickName\":\"小明\"},\"showObject\":{\"bgColor\":\"#336699\","
                + "\"content\":[{\"text\":\"小明\",\"color\":\"#FFFFFF\"},{\"text\":\"进入了房间\",\"color\":\"#FFBE00\"}]}}"));
    }

    @Test
    public void bannersShowTheEntrantsLine() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        WelroFenUserEnterFramLayout2 room = new WelroFenUserEnterFramLayout2(activity);
        room.setEnterUserInfo(event(2));
        WelroFenUserEnterFramLayout old = new WelroFenUserEnterFramLayout(activity);
        old.setEnterUserInfo(event(2));
        String line = room.infoText.getText().toString();
        assertTrue(line, line.startsWith("小明") && line.contains("进入了房间"));
        assertEquals(line, ((android.widget.TextView) old.findViewById(com.cyvaza.common.live.hw.ui.R.id.live_ui_live_chat_user_enter_info)).getText().toString());
    }

    @Test
    public void unknownStylePostsANotice() throws Exception {
        WelroFenUserEnterFramLayout old = new WelroFenUserEnterFramLayout(Robolectric.setupActivity(Activity.class));
        List<UserMsgEvent> sent = new ArrayList<>();
        old.setSendMsgToChatListListener(sent::add);
        old.setEnterUserInfo(event(40));
        assertEquals(1, sent.size());
        assertEquals(1000, sent.get(0).getMsgType());
        assertEquals("入场效果无法展示，请升级到最新版本", sent.get(0).content);
    }
}
