package localapi.handlers;

// Part of the local API server stand-in (room header): the starlight challenge
// (hwuser/haiwan/api/activity/findTodayLevel, roomid) and the owner's level on the user card (findLevelRoom). A room's starlight of the day is the value
// of the gifts its users received that day (the room's 1004 events kept by RoomApi: price x count
// for each receiver); each threshold of STARS it passes lights one of the header's six stars. The
// answer is the "XGTZ" action the app reads from a room action change (4007): isShow, level.

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.ApiStore;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.List;

public class StarlightApi implements ApiHandler {

    /** Starlight a room needs today for each of the six stars. */
    public static final long[] STARS = {520, 1314, 3344, 5200, 9999, 13140};

    /** Where a room's day starts in its event list (the events carry no time). */
    static final class Day {
        LocalDate date;
        int from;
    }

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwuser/haiwan/api/activity/findTodayLevel", this::todayLevel);
        server.route("/hwuser/haiwan/api/activity/findLevelRoom", this::roomLevel);
    }

    /** The room owner's starlight level on the user card (the card sends the room id as uid): stars lit today, none hides it. */
    JSONObject roomLevel(ApiRequest r) {
        String roomId = r.param("uid", "");
        if (RoomApi.room(r.store(), roomId) == null) return Envelope.fail(-1, "房间不存在");
        int level = level(starlight(r.store(), roomId));
        JSONObject data = new JSONObject();
        Envelope.put(data, "color", "#FFD54F");
        Envelope.put(data, "content", level == 0 ? "" : String.valueOf(level));
        return Envelope.ok(data);
    }

    JSONObject todayLevel(ApiRequest r) {
        r.uid();
        String roomId = r.param("roomid", "");
        if (RoomApi.room(r.store(), roomId) == null) return Envelope.fail(-1, "房间不存在");
        int level = level(starlight(r.store(), roomId));
        JSONObject challenge = new JSONObject();
        Envelope.put(challenge, "isShow", true);
        Envelope.put(challenge, "level", level);
        JSONObject action = new JSONObject();
        Envelope.put(action, "actionName", "XGTZ");
        Envelope.put(action, "actionInfo", challenge);
        JSONObject data = new JSONObject();
        Envelope.put(data, "actionInfos", new JSONArray().put(action));
        return Envelope.ok(data);
    }

    /** Stars lit by the given starlight: how many thresholds it reaches. */
    public static int level(long starlight) {
        int level = 0;
        while (level < STARS.length && starlight >= STARS[level]) level++;
        return level;
    }

    /** The value of the gifts received in the room today. */
    public static long starlight(ApiStore store, String roomId) {
        List<JSONObject> events = RoomApi.events(store, roomId);
        long sum = 0;
        for (int i = dayStart(store, roomId, events.size()); i < events.size(); i++) {
            JSONObject event = events.get(i);
            if (event.optInt("msgType") != 1004 || event.optJSONObject("gift") == null) continue;
            Object[] gift = RoomApi.gift(event.optJSONObject("gift").optInt("giftId", 0));
            JSONArray to = event.optJSONArray("giftRUser");
            if (gift == null || to == null) continue;
            sum += (long) event.optInt("num", 1) * (Integer) gift[2] * to.length();
        }
        return sum;
    }

    /**
     * The first event of the room's day: a new day starts when the room is first looked at on that
     * date, so the events kept before belong to the days before.
     */
    static synchronized int dayStart(ApiStore store, String roomId, int eventCount) {
        Day day = (Day) store.area("starlight").get(roomId);
        LocalDate today = LocalDate.now();
        if (day == null) {
            day = new Day();
            day.date = today;
            store.area("starlight").put(roomId, day);
        } else if (!today.equals(day.date)) {
            day.date = today;
            day.from = eventCount;
        }
        return day.from;
    }
}
