package localserver.lh;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Local server data for the home tab: the channels (tags), the voice rooms with their owners, and
 * per user the collected rooms and the footprints (rooms entered, latest first). The room part's
 * handlers call follow() when a room is collected and visit() when a room is entered.
 */
public class HomeData {

    public static class Room {
        public final String roomId;
        public final String ownerUid;
        public final String ownerName;
        public final String title;
        public final String channel;
        public final boolean hall;
        public int audience;

        Room(String roomId, String ownerUid, String ownerName, String title, String channel, boolean hall, int audience) {
            this.roomId = roomId;
            this.ownerUid = ownerUid;
            this.ownerName = ownerName;
            this.title = title;
            this.channel = channel;
            this.hall = hall;
            this.audience = audience;
        }
    }

    public static final String[][] CHANNELS = {{"1", "交友"}, {"2", "情感"}, {"3", "娱乐"}};

    public static final List<Room> rooms = new ArrayList<>();
    private static final Map<String, LinkedHashSet<String>> follows = new HashMap<>();
    private static final Map<String, LinkedHashSet<String>> footprints = new HashMap<>();

    static {
        String[] names = {"夜聊小屋", "情感电台", "开心麦序", "KTV包厢", "交友大厅", "星空夜话", "欢乐派对", "声音驿站"};
        for (int i = 0; i < names.length; i++) {
            String channel = CHANNELS[i % CHANNELS.length][0];
            rooms.add(new Room(String.valueOf(5001 + i), String.valueOf(9001 + i), "房主" + (i + 1), names[i],
                    channel, i < 3, 10 + i * 7));
        }
    }

    public static synchronized Room room(String roomId) {
        for (Room room : rooms) {
            if (room.roomId.equals(roomId)) {
                return room;
            }
        }
        return null;
    }

    public static synchronized Room roomOfOwner(String ownerUid) {
        for (Room room : rooms) {
            if (room.ownerUid.equals(ownerUid)) {
                return room;
            }
        }
        return null;
    }

    /** Collects (or un-collects) a room for the user. */
    public static synchronized void follow(String uid, String roomId, boolean on) {
        LinkedHashSet<String> set = follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        if (on) {
            set.add(roomId);
        } else {
            set.remove(roomId);
        }
    }

    /** Leaves a footprint: the room moves to the front of the user's visited rooms. */
    public static synchronized void visit(String uid, String roomId) {
        LinkedHashSet<String> set = footprints.computeIfAbsent(uid, k -> new LinkedHashSet<>());
        set.remove(roomId);
        LinkedHashSet<String> updated = new LinkedHashSet<>();
        updated.add(roomId);
        updated.addAll(set);
        footprints.put(uid, updated);
    }

    public static synchronized List<Room> followed(String uid) {
        return resolve(follows.get(uid));
    }

    public static synchronized List<Room> visited(String uid) {
        return resolve(footprints.get(uid));
    }

    public static synchronized void clearFootprints(String uid) {
        footprints.remove(uid);
    }

    /** Forgets collections and footprints (tests start from an empty server). */
    public static synchronized void clear() {
        follows.clear();
        footprints.clear();
    }

    private static List<Room> resolve(LinkedHashSet<String> ids) {
        List<Room> list = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                Room room = room(id);
                if (room != null) {
                    list.add(room);
                }
            }
        }
        return list;
    }

    /** One list entry as the app reads it: card, ifLive, coverPicture, userInfo, roomInfo. */
    public static JSONObject entry(Room room) throws JSONException {
        JSONObject user = new JSONObject().put("uid", room.ownerUid).put("nickName", room.ownerName)
                .put("sex", "1").put("avatar", "").put("age", 20).put("hwId", "hw" + room.ownerUid);
        JSONObject info = new JSONObject().put("roomId", room.roomId).put("uid", room.ownerUid)
                .put("roomUid", room.ownerUid).put("title", room.title).put("coverUrl", "")
                .put("audienceCount", room.audience).put("audienceCountReal", room.audience)
                .put("roomPlayType", 1).put("channel", room.channel).put("roomStatus", 1);
        return new JSONObject().put("card", "item_card_12").put("ifLive", 1).put("coverPicture", "")
                .put("uid", room.ownerUid).put("userInfo", user).put("roomInfo", info);
    }
}
