/*
 * Robolectric tests of SummonMessageHelper's JSON builders, fed an empty GiftInfo and minimal
 * LiveUser objects. The first test parses the gift chat line as an array: the sender's jump is in
 * element 0, and the receiver's is found by scanning the later elements. The second test checks
 * that a gift report with no receivers has message type 4202 and an empty "print".
 */
package app.renvedor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.Collections;

import live.info.model.GiftInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift line of a square chat names the sender and the receiver with a jump the message's readers
 * understand ("go" = usercard_1000 opens that user's card, link.uid = the user).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SummonMessageHelperTest {

    /**
     * Only id, nickname and a fixed sex "1" are set; every other LiveUser field keeps its default.
     */
    static LiveUser user(String uid, String nickname) {
        LiveUser user = new LiveUser();
        user.setUserId(uid);
        user.setNickname(nickname);
        user.setSex("1");
        return user;
    }

    @Test
    public void giftLineJumpsToTheUserCards() throws Exception {
        String json = SummonMessageHelper.buildGiftChatJson(new GiftInfo(), user("u1", "Amy"),
                new ArrayList<>(Collections.singletonList(user("u2", "Bob"))));
        JSONArray line = new JSONArray(json);
        JSONObject sender = line.getJSONObject(0).getJSONObject("jump");
        assertEquals("usercard_1000", JsonUtils.getString("go", sender));
        assertEquals("u1", sender.getJSONObject("link").getString("uid"));
        // Stays null unless an element after index 0 has a jump; if several do, the last one wins.
        JSONObject receiver = null;
        for (int i = 1; i < line.length(); i++)
            if (line.getJSONObject(i).has("jump")) receiver = line.getJSONObject(i).getJSONObject("jump");
        assertEquals("usercard_1000", JsonUtils.getString("go", receiver));
        assertEquals("u2", receiver.getJSONObject("link").getString("uid"));
    }

    @Test
    public void aReportWithNoReceiverHasNoGiftLine() throws Exception {
        // Empty receiver list with the channel argument "hylive".
        JSONObject report = new JSONObject(SummonMessageHelper.buildGiftReport(new GiftInfo(), user("u1", "Amy"),
                new ArrayList<>(), "hylive"));
        assertEquals(4202, report.getInt("msgType"));
        assertEquals("", report.getString("print"));
    }
}
