package localapi.handlers;

// Part of the local API server stand-in: the love rank of a seat user
// (hwuser/api/points/record/user_room_true_love_points): who gave that user how many points in the
// room, summed from the room's gift events (1004, kept by RoomApi) since its points were last
// cleared (4004, naming the users cleared). The week rank and the clearing are RoomApi's.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RankApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/api/points/record/user_room_true_love_points", this::trueLove);
    }

    /** Givers to uid in the room of room_uid (its owner), most points first. */
    JSONObject trueLove(ApiRequest r) {
        r.uid();
        String roomId = null;
        for (String[] row : HomeApi.ROOMS) if (row[1].equals(r.param("room_uid", ""))) roomId = row[0];
        if (roomId == null && r.store().users().containsKey(r.param("room_uid", ""))) roomId = RoomApi.ownRoomId(r.store(), r.param("room_uid", "")); // a user's own room
        if (roomId == null) return Envelope.fail(-1, "房间不存在");
        String target = r.param("uid", "");
        Map<String, Long> given = new LinkedHashMap<>();
        Map<String, JSONObject> givers = new LinkedHashMap<>();
        for (JSONObject event : RoomApi.events(r.store(), roomId)) {
            int type = event.optInt("msgType");
            if (type == 4004 && names(event, target)) {
                given.clear();
            }
            if (type != 1004) continue;
            JSONArray to = event.optJSONArray("giftRUser");
            Object[] gift = RoomApi.gift(Integer.parseInt(event.optJSONObject("gift").optString("giftId", "0")));
            JSONObject from = event.optJSONObject("giftSUser");
            for (int i = 0; to != null && gift != null && i < to.length(); i++) {
                if (!target.equals(to.optJSONObject(i).optString("uid"))) continue;
                String giver = from.optString("uid");
                long add = (long) event.optInt("num", 1) * (Integer) gift[2];
                given.put(giver, (given.containsKey(giver) ? given.get(giver) : 0) + add);
                givers.put(giver, from);
            }
        }
        List<Map.Entry<String, Long>> entries = new ArrayList<>(given.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray points = new JSONArray();
        for (Map.Entry<String, Long> e : entries) {
            JSONObject p = new JSONObject();
            Envelope.put(p, "sumGivePoints", String.valueOf(e.getValue()));
            Envelope.put(p, "userInfo", givers.get(e.getKey()));
            points.put(p);
        }
        JSONObject data = new JSONObject();
        Envelope.put(data, "points", points);
        return Envelope.ok(data);
    }

    /** Whether a points-cleared event (4004) names uid among the users it cleared. */
    static boolean names(JSONObject event, String uid) {
        JSONArray cleared = event.optJSONArray("userInfos");
        for (int i = 0; cleared != null && i < cleared.length(); i++) {
            if (uid.equals(cleared.optJSONObject(i).optJSONObject("user").optString("uid"))) return true;
        }
        return false;
    }
}
