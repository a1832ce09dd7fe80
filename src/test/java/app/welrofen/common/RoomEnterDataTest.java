/*
 * Tests of the room API against LocalApiServer, which is started once for the class and whose
 * state is shared by every test. The post helper sends a form body and parses the JSON answer, and
 * LiveJsonParser turns room, user and seat objects into models. retCode 1 means success; 333 comes
 * with data.confirmCode naming the condition. Tokens for guest 20000001 and owner 9003 are issued
 * fresh before each test. Tests that lock a room or black-list a user undo it at the end, so later
 * tests see the starting state.
 */
package app.welrofen.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;

import localapi.LocalApiServer;

/**
 * Entering a room (hwroom/api/room/into) gives the room, its owner and the 8 seats the
 * room screen is built from; the owner takes a seat directly, anyone else must apply (500002); a
 * locked room asks for the password (500001); a seat change reaches the room's IM group; a user the owner
 * black-listed is refused (500006).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomEnterDataTest {

    /**
     * Set once by startServer and shared by all tests.
     */
    static String host;
    String guestToken;
    String ownerToken;

    @BeforeClass
    public static void startServer() {
        host = LocalApiServer.start();
    }

    @Before
    public void tokens() throws Exception {
        guestToken = LocalApiServer.get().store().issueTokens("20000001").getString("shortToken");
        ownerToken = LocalApiServer.get().store().issueTokens("9003").getString("shortToken");
    }

    /**
     * The form string is sent as is, with no URL encoding, so values must not contain '&' or '='.
     * HttpURLConnection throws from getInputStream on an HTTP error status, so 333 answers must
     * come with a success status.
     */
    static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(host + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the output stream ends the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter matches only the start of the input, so next() returns the whole body
        // as one token.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(s.next());
        }
    }

    @Test
    public void enterGivesRoomOwnerAndSeats() throws Exception {
        // The guest enters room 5003, whose owner is 9003.
        JSONObject answer = post("hwroom/api/room/into", "roomId=5003&token=" + guestToken);
        assertEquals(1, answer.getInt("retCode"));
        JSONObject roomData = answer.getJSONObject("data").getJSONObject("roomData");

        WelroFenRoomInfo room = LiveJsonParser.parseRoomInfo(roomData.getJSONObject("roomInfo"));
        LiveUser owner = LiveJsonParser.parseUser(roomData.getJSONObject("pusherInfo"));
        LiveUser self = LiveJsonParser.parseUser(roomData.getJSONObject("selfInfo"));
        // seatInfo is an object, not an array; the parser turns it into a list of 8 seats.
        List<WelroFenSeatInfo> seats = LiveJsonParser.parseSeats(roomData.getJSONObject("seatInfo"));

        assertEquals("5003", room.getRoomId());
        assertEquals("9003", room.getRoomUid());
        assertEquals("9003", owner.getUserId());
        assertEquals("20000001", self.getUserId());
        assertEquals(8, seats.size());
        assertEquals(2, room.getLivePlat());
    }

    @Test
    public void ownerTakesSeatGuestMustApply() throws Exception {
        // The owner enters the room before asking for seat 0.
        post("hwroom/api/room/into", "roomId=5003&token=" + ownerToken);
        JSONObject owner = post("hwroom/api/room/on_pusher", "roomId=5003&seatNo=0&token=" + ownerToken);
        assertEquals(1, owner.getInt("retCode"));
        JSONObject guest = post("hwroom/api/room/on_pusher", "roomId=5003&seatNo=1&token=" + guestToken);
        // A guest asking for a seat gets 333 with confirmCode 500002 instead of the seat.
        assertEquals(333, guest.getInt("retCode"));
        assertEquals("500002", guest.getJSONObject("data").getString("confirmCode"));

        JSONObject list = post("hwroom/api/room/on_pusher_list", "roomId=5003&token=" + guestToken).getJSONObject("data");
        List<WelroFenSeatInfo> seats = LiveJsonParser.parseSeats(list.getJSONObject("seatInfo"));
        assertEquals("9003", seats.get(0).getUserId());
        // An empty seat may have a null or an empty uid; both are accepted.
        assertTrue(seats.get(1).getUserId() == null || seats.get(1).getUserId().isEmpty());
        // userList holds exactly one entry.
        assertEquals(1, LiveJsonParser.parseUserList(list.getJSONArray("userList")).size());
    }

    @Test
    public void lockedRoomAsksForPassword() throws Exception {
        // Owner 9004 enters room 5004 with a token issued inline; a second token is issued for the
        // password calls.
        post("hwroom/api/room/into", "roomId=5004&token=" + LocalApiServer.get().store().issueTokens("9004").getString("shortToken"));
        String owner = LocalApiServer.get().store().issueTokens("9004").getString("shortToken");
        // type=1 with password 1234 locks the room.
        assertEquals(1, post("hwroom/api/room/password", "roomId=5004&type=1&password=1234&token=" + owner).getInt("retCode"));

        JSONObject locked = post("hwroom/api/room/into", "roomId=5004&token=" + guestToken);
        assertEquals(333, locked.getInt("retCode"));
        assertEquals("500001", locked.getJSONObject("data").getString("confirmCode"));
        // Mode "0" is returned when no password is sent, and mode "1" when a wrong one is sent.
        assertEquals("0", locked.getJSONObject("data").getString("mode"));

        JSONObject wrong = post("hwroom/api/room/into", "roomId=5004&password=9999&token=" + guestToken);
        assertEquals("1", wrong.getJSONObject("data").getString("mode"));
        assertEquals(1, post("hwroom/api/room/into", "roomId=5004&password=1234&token=" + guestToken).getInt("retCode"));
        // the owner unlocks it again: the server is shared by the later tests
        assertEquals(1, post("hwroom/api/room/password", "roomId=5004&type=0&token=" + owner).getInt("retCode"));
    }

    @Test
    public void seatChangesReachTheRoomsImGroup() throws Exception {
        // The guest joins the IM group room_5008, so the owner's seat change is queued for it.
        post("tim/group/join", "identifier=20000001&groupId=room_5008");
        String owner = LocalApiServer.get().store().issueTokens("9008").getString("shortToken");
        post("hwroom/api/room/into", "roomId=5008&token=" + owner);
        assertEquals(1, post("hwroom/api/room/on_pusher", "roomId=5008&seatNo=0&token=" + owner).getInt("retCode"));

        // after=0 returns every message queued so far; the seat change is the last one.
        org.json.JSONArray msgs = post("tim/poll", "identifier=20000001&after=0").getJSONArray("msgs");
        JSONObject last = msgs.getJSONObject(msgs.length() - 1);
        assertEquals("room_5008", last.getString("peer"));
        // The first element's data is Base64 of a UTF-8 JSON event.
        JSONObject event = new JSONObject(new String(java.util.Base64.getDecoder().decode(
                last.getJSONArray("elems").getJSONObject(0).getString("data")), StandardCharsets.UTF_8));
        assertEquals(1009, event.getInt("msgType"));
        // seat0 in the event's seatInfo names the owner 9008.
        assertEquals("9008", event.getJSONObject("seatInfo").getJSONObject("seat0").getString("uid"));
    }

    @Test
    public void aUserTheOwnerBlackListedIsRefusedWith500006() throws Exception {
        String owner = LocalApiServer.get().store().issueTokens("9002").getString("shortToken");
        // type=0 black-lists the guest in owner 9002's room 5002; type=1 below removes the entry,
        // and the guest can enter again.
        post("hwuser/api/relation/user/black/pull_or_cancel", "type=0&black_uid=20000001&token=" + owner);
        JSONObject refused = post("hwroom/api/room/into", "roomId=5002&token=" + guestToken);
        assertEquals(333, refused.getInt("retCode"));
        assertEquals("500006", refused.getJSONObject("data").getString("confirmCode"));
        post("hwuser/api/relation/user/black/pull_or_cancel", "type=1&black_uid=20000001&token=" + owner);
        assertEquals(1, post("hwroom/api/room/into", "roomId=5002&token=" + guestToken).getInt("retCode"));
    }
}
