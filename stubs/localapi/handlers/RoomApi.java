package localapi.handlers;

// Part of the local API server stand-in: voice rooms. The rooms are the ones the home tab lists
// (HomeApi.ROOMS); this keeps what happens in them: who is in, the 8 seats, applications,
// mutes, managers, blacklist, password, notice, the gifts sent (balance, bag, room points) and the
// room events the app decodes (enter 1001, text 1000, gift 1004 with the receivers' love points
// 1024, seat expression 1032, seat list change 1009), kept per room in events(roomId) for the IM stand-in to deliver.
// One room is locked by its owner from the start (LOCKED: 5006, password 123456).

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.ApiStore;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class RoomApi implements ApiHandler {

    public static final int SEATS = 8;
    public static final int SEAT_OPEN = 1;
    public static final int SEAT_LOCKED = 2;
    /** Diamonds a new user starts with. */
    public static final long START_BALANCE = 1000;
    /** Gifts on sale (mode 0) and seat expressions (mode 2): id, name, price. */
    public static final Object[][] GIFTS = {{101, "玫瑰", 1}, {102, "爱心", 10}, {103, "跑车", 520}, {104, "城堡", 1314}};
    public static final Object[][] EXPRESSIONS = {{201, "开心"}, {202, "鼓掌"}, {203, "比心"}};
    /** The rooms' activity: its name and its stages in seconds (before it starts, active, the after notice's stay). */
    public static final Object[] ACTIVITY = {"神秘时刻", 180, 300, 15};
    /** The room its owner locked (as /hwroom/api/room/password stores it) and its password. */
    public static final String[] LOCKED = {"5006", "123456"};

    /** One room's live state. */
    public static class Room {
        public final String roomId;
        public final String ownerUid;
        public String title;
        public String notice = "";
        public String password = "";
        public int playType = 1;
        public final String[] seatUid = new String[SEATS];
        public final int[] seatStatus = new int[SEATS];
        public final LinkedHashSet<String> members = new LinkedHashSet<>();
        public final LinkedHashMap<String, Integer> applies = new LinkedHashMap<>();
        public final LinkedHashSet<String> managers = new LinkedHashSet<>();
        public final LinkedHashSet<String> blacklist = new LinkedHashSet<>();
        public final Map<String, Integer> muted = new LinkedHashMap<>();
        /** Points received in this room per uid (week rank, love rank on seats). */
        public final Map<String, Long> points = new LinkedHashMap<>();
        public final List<JSONObject> events = new ArrayList<>();
        /** When the room's activity (ACTIVITY) was announced: it starts ACTIVITY[1] seconds later; who sent gifts while it was on. */
        public long activityStart = System.currentTimeMillis();
        public final LinkedHashSet<String> activityGivers = new LinkedHashSet<>();

        Room(String roomId, String ownerUid, String title) {
            this.roomId = roomId;
            this.ownerUid = ownerUid;
            this.title = title;
            for (int i = 0; i < SEATS; i++) seatStatus[i] = SEAT_OPEN;
        }

        public int seatOf(String uid) {
            for (int i = 0; i < SEATS; i++) if (uid.equals(seatUid[i])) return i;
            return -1;
        }

        public boolean canManage(String uid) {
            return ownerUid.equals(uid) || managers.contains(uid);
        }
    }

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwroom/api/room/into", this::into);
        server.route("/hwroom/api/room/detail_info", this::detail);
        server.route("/hwroom/api/room/out", this::out);
        server.route("/hwroom/api/heartbeat", this::heartbeat);
        server.route("/hwroom/api/room/modify_seat", this::modifySeat);
        server.route("/hwroom/api/room/password", this::password);
        server.route("/hwroom/api/room/get_room_notice", r -> Envelope.ok(obj("notice", room(r).notice)));
        server.route("/hwroom/api/room/modify", this::modify);
        server.route("/hwroom/api/room/apply_pusher", this::applyPusher);
        server.route("/hwroom/api/room/cancel_apply_pusher", this::cancelApply);
        server.route("/hwroom/api/room/on_pusher", this::onPusher);
        server.route("/hwroom/api/room/on_pusher_success", r -> Envelope.ok(new JSONObject()));
        server.route("/hwroom/api/room/off_pusher", this::offPusher);
        server.route("/hwroom/api/room/on_pusher_list", r -> Envelope.ok(seatState(r.store(), room(r))));
        server.route("/hwroom/api/room/mute", this::mute);
        server.route("/hwroom/api/room/ban_op_pusher", this::mute);
        server.route("/hwroom/api/room/hug_on_pusher", this::hugOn);
        server.route("/hwroom/api/room/hug_off_pusher", this::hugOff);
        server.route("/hwroom/api/room/shot_off_user", this::kick);
        server.route("/hwroom/api/room/manager_auth", this::managerAuth);
        server.route("/hwroom/api/room/get_room_user_info", this::userInfo);
        server.route("/hwroom/api/room/get_into_im", r -> Envelope.ok(obj("im", enterEvent(r.store(), room(r), r.uid()))));
        server.route("/hwroom/api/room/audience_list", this::audience);
        server.route("/hwroom/api/room/audience_real_list", this::audience);
        server.route("/hwroom/api/room/apply_pusher_list", this::applyList);
        server.route("/hwroom/api/room/tf/is_open", r -> Envelope.ok(obj("isOpen", false)));
        server.route("/hwroom/api/room/tf/out_is_open", r -> Envelope.ok(obj("isOpen", false)));
        server.route("/hwroom/api/room/tf/get_st_status", r -> {
            JSONObject activity = activity(room(r), System.currentTimeMillis());
            return Envelope.ok(activity == null ? new JSONObject() : obj("message", activity));
        });
        server.route("/hwroom/api/current/getRoomStyle", r -> Envelope.ok(obj("bgUrl", "")));
        server.route("/hwroom/api/current/userSpeak", this::speak);
        server.route("/hwroom/api/current/account", r -> Envelope.ok(obj("accountBalance", (double) balance(r.store(), r.uid()))));
        server.route("/hwroom/api/relation/user/room/query_attention", this::queryAttention);
        server.route("/hwroom/api/relation/user/room/follow_cancel", this::followRoom);
        server.route("/hwroom/api/props/list", this::props);
        server.route("/hwroom/api/props/orderWhole", this::sendGift);
        server.route("/hwroom/api/props/bagList", this::bag);
        server.route("/hwroom/api/props/consumeBagProp", this::consumeBag);
        server.route("/hwroom/api/props/propUseStatus", r -> Envelope.ok(new JSONObject()));
        server.route("/hwroom/api/props/propNicole", this::expression);
        server.routePrefix("/expressions/", this::expressionFile);
        server.route("/hwuser/api/points/room_week_user_points", this::weekRank);
        server.route("/hwuser/api/points/clear_room_temp_points", this::clearPoints);
        server.route("/hwroom/api/room/play/accompany/user_rank", r -> Envelope.ok(obj("accompanyRank", new JSONArray())));
        server.route("/hwroom/api/room/play/accompany/play_info", r -> Envelope.ok(obj("playInfo", obj("value", 0))));
    }

    // ---------------- data ----------------

    /** A room of the home tab's list (HomeApi.ROOMS). */
    static final class Listed {
        final String roomId, ownerUid, ownerName, title;

        private Listed(String[] row) {
            roomId = row[0]; ownerUid = row[1]; ownerName = row[2]; title = row[3];
        }

        static Listed room(String roomId) {
            for (String[] row : HomeApi.ROOMS) if (row[0].equals(roomId)) return new Listed(row);
            return null;
        }

        static Listed ofOwner(String uid) {
            for (String[] row : HomeApi.ROOMS) if (row[1].equals(uid)) return new Listed(row);
            return null;
        }
    }

    /**
     * The room an id names: a listed room's id, its host's uid (the app sends either as room_uid),
     * or a user's own room, whose id is the user's id (uid or hwId, the 嗨玩ID) with that user as owner.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Room room(ApiStore store, String roomId) {
        if (roomId == null || roomId.isEmpty()) return null;
        Map<String, Object> area = store.area("room");
        Listed listed = Listed.room(roomId) != null ? Listed.room(roomId) : Listed.ofOwner(roomId);
        String owner = listed != null ? listed.ownerUid : ownerOf(store, roomId);
        String id = listed != null ? listed.roomId : owner != null ? ownRoomId(store, owner) : roomId; // a user's room by uid or hwId
        Room room = (Room) area.get(id);
        if (room == null) {
            if (owner == null) return null;
            room = new Room(id, owner, listed != null ? listed.title : UserCentreApi.name(store.user(owner)) + "的房间");
            if (id.equals(LOCKED[0])) room.password = LOCKED[1];
            area.put(id, room);
        }
        return room;
    }

    /** The user whose id (uid or hwId) a room id is, or null. */
    private static String ownerOf(ApiStore store, String id) {
        if (store.users().containsKey(id)) return id;
        for (Map.Entry<String, JSONObject> user : store.users().entrySet())
            if (id.equals(user.getValue().optString("hwId"))) return user.getKey();
        return null;
    }

    /** A user's own room id: the user's hwId (the 嗨玩ID their profile shows), else the uid. */
    static String ownRoomId(ApiStore store, String uid) {
        return store.user(uid).optString("hwId", uid);
    }

    private static Room room(ApiRequest r) {
        Room room = room(r.store(), r.param("roomId", r.param("room_id", "")));
        if (room == null && !r.params.containsKey("roomId") && !r.params.containsKey("room_uid") && !r.params.containsKey("roomUid")) {
            // No room named (the room chat sends only the text): the room the caller is in.
            room = roomOf(r.store(), r.uid());
        }
        if (room == null) room = room(r.store(), r.param("room_uid", r.param("roomUid", "")));
        if (room == null) throw new ApiRequest.ApiError(Envelope.fail(-1, "房间不存在"));
        return room;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Room roomOf(ApiStore store, String uid) {
        for (Object room : store.area("room").values()) {
            if (room instanceof Room && ((Room) room).members.contains(uid)) return (Room) room;
        }
        return null;
    }

    /** The users in a room now (the home lists show it as the room's listeners). */
    static int audience(String roomId) {
        Room room = room(LocalApiServer.get().store(), roomId);
        return room == null ? 0 : room.members.size();
    }

    /** Room events the app decodes, oldest first. */
    public static synchronized List<JSONObject> events(ApiStore store, String roomId) {
        Room room = room(store, roomId);
        return room == null ? new ArrayList<JSONObject>() : new ArrayList<>(room.events);
    }

    private static synchronized void emit(ApiStore store, Room room, JSONObject event) {
        Envelope.put(event, "roomId", room.roomId);
        room.events.add(event);
        // The room's IM group (groupID of the room data) hears it through the IM stand-in.
        Object chat = store.area("im").get("chat");
        if (chat instanceof ChatApi) ((ChatApi) chat).sendToGroup("room_" + room.roomId, event);
    }

    public static synchronized long balance(ApiStore store, String uid) {
        JSONObject user = store.user(uid);
        if (!user.has("diamond")) Envelope.put(user, "diamond", START_BALANCE);
        return user.optLong("diamond");
    }

    /** The user object the room screens parse (LiveJsonParser.parseUser / LiveUser.parseJson). */
    static JSONObject user(ApiStore store, Room room, String uid) {
        JSONObject profile = store.user(uid);
        Listed listed = Listed.ofOwner(uid);
        String name = profile.optString("nickName", profile.optString("nickname", ""));
        if (name.isEmpty()) name = listed != null ? listed.ownerName : "用户" + uid;
        JSONObject user = new JSONObject();
        Envelope.put(user, "uid", uid);
        Envelope.put(user, "nickName", name);
        Envelope.put(user, "avatar", profile.optString("avatar", ""));
        Envelope.put(user, "sex", profile.optString("sex", "1"));
        Envelope.put(user, "age", profile.optInt("age", 20));
        Envelope.put(user, "isReal", 1);
        Envelope.put(user, "isRealUser", 1);
        Envelope.put(user, "userLevel", profile.optInt("userLevel", 1));
        Envelope.put(user, "roomId", ownRoomId(store, uid)); // the app shows it as the 嗨玩ID and enters it as the user's own room
        if (room != null) {
            Envelope.put(user, "seatNo", room.seatOf(uid));
            Envelope.put(user, "isMute", room.muted.containsKey(uid) ? room.muted.get(uid) : 0);
            Envelope.put(user, "isManager", room.managers.contains(uid) ? 1 : 0);
            Envelope.put(user, "isBlack", room.blacklist.contains(uid) ? 1 : 0);
            Envelope.put(user, "points", String.valueOf(room.points.containsKey(uid) ? room.points.get(uid) : 0));
            JSONObject token = obj("uid", uid);
            Envelope.put(token, "role", room.seatOf(uid) >= 0 ? "1" : "2");
            Envelope.put(token, "channelName", "room_" + room.roomId);
            Envelope.put(token, "token", "local-" + room.roomId + "-" + uid);
            Envelope.put(user, "tokenInfo", token);
            JSONObject agora = obj("agoraUid", uid);
            Envelope.put(agora, "uid", uid);
            Envelope.put(agora, "channelName", "room_" + room.roomId);
            Envelope.put(agora, "agoraToekn", "local-" + room.roomId + "-" + uid);
            Envelope.put(user, "agoraTokenInfo", agora);
        }
        return user;
    }

    static JSONObject seatState(ApiStore store, Room room) {
        JSONObject seats = new JSONObject();
        JSONArray users = new JSONArray();
        for (int i = 0; i < SEATS; i++) {
            JSONObject seat = obj("uid", room.seatUid[i] == null ? "" : room.seatUid[i]);
            Envelope.put(seat, "status", room.seatStatus[i]);
            Envelope.put(seats, "seat" + i, seat);
            if (room.seatUid[i] != null) users.put(user(store, room, room.seatUid[i]));
        }
        JSONObject data = obj("seatInfo", seats);
        Envelope.put(data, "userList", users);
        return data;
    }

    static JSONObject enterEvent(ApiStore store, Room room, String uid) {
        JSONObject event = obj("msgType", 1001);
        JSONObject entrant = user(store, room, uid);
        Envelope.put(event, "entrant", entrant);
        // the entrance banner (showType 1: the banner style) with its rich text: name, then the enter text
        Envelope.put(event, "showType", 1);
        JSONArray content = new JSONArray();
        content.put(Envelope.put(Envelope.put(obj("type", 1), "text", entrant.optString("nickName")), "color", "#FFE066"));
        content.put(Envelope.put(Envelope.put(obj("type", 1), "text", "进入了房间"), "color", "#FFFFFF"));
        // the chat area's enter line reads enterContent as rich text (a JSON array) too
        Envelope.put(event, "enterContent", content.toString());
        Envelope.put(event, "showObject", obj("content", content));
        Envelope.put(event, "viewerCount", room.members.size());
        return event;
    }

    static JSONObject roomData(ApiStore store, Room room, String uid) {
        JSONObject info = obj("roomId", room.roomId);
        Envelope.put(info, "roomUid", room.ownerUid);
        Envelope.put(info, "title", room.title);
        Envelope.put(info, "coverUrl", HomeApi.coverUrl(room.roomId));
        Envelope.put(info, "roomStatus", "1");
        Envelope.put(info, "groupID", "room_" + room.roomId);
        Envelope.put(info, "audienceCount", room.members.size());
        Envelope.put(info, "roomShowType", "1");
        Envelope.put(info, "roomPermissionType", room.managers.contains(uid) ? "1" : "0");
        Envelope.put(info, "roomPlayType", room.playType);
        Envelope.put(info, "livePlat", 2);
        Envelope.put(info, "notice", room.notice);
        JSONObject seats = seatState(store, room);
        JSONObject data = obj("roomInfo", info);
        Envelope.put(data, "selfInfo", user(store, room, uid));
        Envelope.put(data, "pusherInfo", user(store, room, room.ownerUid));
        Envelope.put(data, "subPusherList", seats.opt("userList"));
        Envelope.put(data, "seatInfo", seats.opt("seatInfo"));
        return data;
    }

    // ---------------- room ----------------

    JSONObject into(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        synchronized (RoomApi.class) {
            if (room.blacklist.contains(uid) || UserCentreApi.set(r.store(), "relation", "blacks", room.ownerUid).contains(uid)) {
                // Blacklisted by the room or its owner. 500006: the app shows the message and does not enter.
                JSONObject data = obj("confirmCode", "500006");
                Envelope.put(data, "message", "你已被房主拉黑，无法进入房间");
                return Envelope.make(333, "", data);
            }
            if (!room.password.isEmpty() && !room.ownerUid.equals(uid) && !room.members.contains(uid)
                    && !room.password.equals(r.param("password", ""))) {
                JSONObject data = obj("confirmCode", "500001");
                Envelope.put(data, "mode", r.param("password", "").isEmpty() ? "0" : "1");
                Envelope.put(data, "message", r.param("password", "").isEmpty() ? "房间已上锁" : "密码错误");
                return Envelope.make(333, "", data);
            }
            // One room at a time: entering this room leaves any other.
            for (Object other : r.store().area("room").values())
                if (other != room && other instanceof Room) ((Room) other).members.remove(uid);
            boolean first = room.members.add(uid);
            HomeApi.visit(r.store(), uid, room.roomId);
            JSONObject enter = enterEvent(r.store(), room, uid);
            if (first) emit(r.store(), room, enter);
            JSONObject data = obj("roomData", roomData(r.store(), room, uid));
            Envelope.put(data, "heartBeatSign", sign(room, uid));
            Envelope.put(data, "intoMessage", enter);
            return Envelope.ok(data);
        }
    }

    JSONObject detail(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        JSONObject data = obj("roomData", roomData(r.store(), room, uid));
        Envelope.put(data, "heartBeatSign", sign(room, uid));
        return Envelope.ok(data);
    }

    JSONObject out(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        synchronized (RoomApi.class) {
            int seat = room.seatOf(uid);
            if (seat >= 0) {
                room.seatUid[seat] = null;
                emitSeatChange(r.store(), room, 4, uid);
            }
            room.applies.remove(uid);
            if (room.members.remove(uid)) {
                JSONObject quit = obj("msgType", 1010);
                Envelope.put(quit, "user", user(r.store(), room, uid));
                emit(r.store(), room, quit);
            }
        }
        return Envelope.ok(new JSONObject());
    }

    JSONObject heartbeat(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r.store(), r.param("roomUid", ""));
        if (room == null || !room.members.contains(uid) || !sign(room, uid).equals(r.param("sign", "")))
            return Envelope.fail(-1, "不在房间里");
        return Envelope.ok(obj("online", room.members.size()));
    }

    JSONObject modifySeat(ApiRequest r) {
        Room room = room(r);
        requireManager(r, room);
        int seat = r.intParam("seatNo", -1);
        if (seat < 0 || seat >= SEATS) return Envelope.fail(-1, "麦位不存在");
        synchronized (RoomApi.class) {
            room.seatStatus[seat] = r.intParam("option", SEAT_OPEN) == SEAT_LOCKED ? SEAT_LOCKED : SEAT_OPEN;
            emitSeatChange(r.store(), room, 4, null);
        }
        return Envelope.ok(seatState(r.store(), room));
    }

    JSONObject password(ApiRequest r) {
        Room room = room(r);
        if (!room.ownerUid.equals(r.uid())) return Envelope.fail(-1, "只有房主可以设置密码");
        int type = r.intParam("type", 0);
        String pass = r.param("password", "");
        if (type != 0 && pass.isEmpty()) return Envelope.fail(-1, "请输入密码");
        room.password = type == 0 ? "" : pass;
        return Envelope.ok(new JSONObject());
    }

    JSONObject modify(ApiRequest r) {
        Room room = room(r);
        requireManager(r, room);
        room.title = r.param("title", room.title);
        room.notice = r.param("notice", room.notice);
        return Envelope.ok(new JSONObject());
    }

    // ---------------- mic seats ----------------

    JSONObject applyPusher(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        synchronized (RoomApi.class) {
            if (room.seatOf(uid) >= 0) return Envelope.fail(-1, "已经在麦上");
            room.applies.put(uid, r.intParam("seatNo", -1));
        }
        return Envelope.ok(new JSONObject());
    }

    JSONObject cancelApply(ApiRequest r) {
        room(r).applies.remove(r.uid());
        return Envelope.ok(new JSONObject());
    }

    /** The owner and managers take a free seat at once; anyone else must apply (confirm 500002). */
    JSONObject onPusher(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        synchronized (RoomApi.class) {
            if (!room.canManage(uid)) {
                JSONObject data = obj("confirmCode", "500002");
                Envelope.put(data, "message", "需要申请上麦");
                return Envelope.make(333, "", data);
            }
            JSONObject error = seat(r.store(), room, uid, r.intParam("seatNo", -1));
            if (error != null) return error;
            return Envelope.ok(user(r.store(), room, uid).optJSONObject("tokenInfo"));
        }
    }

    JSONObject offPusher(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        synchronized (RoomApi.class) {
            int seat = room.seatOf(uid);
            if (seat < 0) return Envelope.fail(-1, "不在麦上");
            room.seatUid[seat] = null;
            emitSeatChange(r.store(), room, 4, uid);
        }
        return Envelope.ok(new JSONObject());
    }

    JSONObject hugOn(ApiRequest r) {
        Room room = room(r);
        requireManager(r, room);
        String target = r.param("onUid", "");
        synchronized (RoomApi.class) {
            if (!room.members.contains(target)) return Envelope.fail(-1, "用户不在房间");
            JSONObject error = seat(r.store(), room, target, r.intParam("seatNo", -1));
            if (error != null) return error;
            room.applies.remove(target);
            return Envelope.ok(user(r.store(), room, target).optJSONObject("tokenInfo"));
        }
    }

    JSONObject hugOff(ApiRequest r) {
        Room room = room(r);
        requireManager(r, room);
        synchronized (RoomApi.class) {
            int seat = room.seatOf(r.param("offUid", ""));
            if (seat < 0) return Envelope.fail(-1, "用户不在麦上");
            room.seatUid[seat] = null;
            emitSeatChange(r.store(), room, 4, r.param("offUid", ""));
        }
        return Envelope.ok(new JSONObject());
    }

    /** Puts uid on seat (or the first free open seat when seatNo is -1); null when done. */
    private JSONObject seat(ApiStore store, Room room, String uid, int seatNo) {
        if (room.seatOf(uid) >= 0) return Envelope.fail(-1, "已经在麦上");
        if (seatNo < 0) {
            for (int i = 1; i < SEATS && seatNo < 0; i++)
                if (room.seatUid[i] == null && room.seatStatus[i] == SEAT_OPEN) seatNo = i;
            if (seatNo < 0 && room.ownerUid.equals(uid) && room.seatUid[0] == null) seatNo = 0;
        }
        if (seatNo < 0 || seatNo >= SEATS) return Envelope.fail(-1, "没有空麦位");
        if (room.seatUid[seatNo] != null) return Envelope.fail(-1, "麦位上已经有人");
        if (room.seatStatus[seatNo] == SEAT_LOCKED) return Envelope.fail(-1, "麦位已锁");
        room.seatUid[seatNo] = uid;
        emitSeatChange(store, room, 4, null);
        emitSeatChange(store, room, 3, uid);
        return null;
    }

    /**
     * A seat change: changeType 4 (the on-seat list changed: every client fetches it again; the
     * participant, if any, left a seat) or 3 (the participant took a seat: their emoji button
     * shows, the others fetch the list).
     */
    private void emitSeatChange(ApiStore store, Room room, int changeType, String participant) {
        JSONObject event = obj("msgType", 1009);
        Envelope.put(event, "changeType", changeType);
        if (participant != null) Envelope.put(event, "participant", user(store, room, participant));
        JSONObject state = seatState(store, room);
        Envelope.put(event, "seatInfo", state.opt("seatInfo"));
        Envelope.put(event, "userList", state.opt("userList"));
        emit(store, room, event);
    }

    JSONObject mute(ApiRequest r) {
        Room room = room(r);
        requireManager(r, room);
        String target = r.param("uid", "");
        int type = r.intParam("type", r.intParam("opType", 1));
        room.muted.put(target, type);
        JSONObject event = obj("msgType", 1030);
        Envelope.put(event, "targetUser", user(r.store(), room, target));
        Envelope.put(event, "isMute", type);
        emit(r.store(), room, event);
        return Envelope.ok(new JSONObject());
    }

    JSONObject kick(ApiRequest r) {
        Room room = room(r);
        requireManager(r, room);
        String target = r.param("audienceUid", "");
        if (room.ownerUid.equals(target)) return Envelope.fail(-1, "不能踢出房主");
        synchronized (RoomApi.class) {
            int seat = room.seatOf(target);
            if (seat >= 0) room.seatUid[seat] = null;
            room.members.remove(target);
            JSONObject event = obj("msgType", 1011);
            Envelope.put(event, "kickedUser", user(r.store(), room, target));
            emit(r.store(), room, event);
        }
        return Envelope.ok(new JSONObject());
    }

    JSONObject managerAuth(ApiRequest r) {
        Room room = room(r);
        if (!room.ownerUid.equals(r.uid())) return Envelope.fail(-1, "只有房主可以设置管理员");
        String target = r.param("audienceUid", "");
        boolean on = r.intParam("option", 1) == 1;
        if (on) room.managers.add(target);
        else room.managers.remove(target);
        JSONObject event = obj("msgType", 4002);
        Envelope.put(event, "user", user(r.store(), room, target));
        Envelope.put(event, "isManager", on ? 1 : 0);
        emit(r.store(), room, event);
        return Envelope.ok(new JSONObject());
    }

    JSONObject userInfo(ApiRequest r) {
        Room room = room(r);
        String target = r.param("uid", "");
        JSONObject data = obj("userInfo", user(r.store(), room, target));
        Envelope.put(data, "isFollow", 0);
        return Envelope.ok(data);
    }

    JSONObject audience(ApiRequest r) {
        Room room = room(r);
        int page = Math.max(1, r.intParam("pageNo", 1));
        int size = Math.max(1, r.intParam("pageSize", 10));
        List<String> all = new ArrayList<>(room.members);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.put(user(r.store(), room, all.get(i)));
        JSONObject data = obj("audienceSumCount", all.size());
        Envelope.put(data, "audienceList", list);
        Envelope.put(data, "userList", list);
        return Envelope.ok(data);
    }

    JSONObject applyList(ApiRequest r) {
        Room room = room(r);
        JSONArray list = new JSONArray();
        for (String uid : room.applies.keySet()) {
            JSONObject u = user(r.store(), room, uid);
            Envelope.put(u, "applySeatNo", room.applies.get(uid));
            list.put(u);
        }
        return Envelope.ok(obj("applyPusherCountList", list));
    }

    JSONObject speak(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        String text = r.param("info", "");
        if (text.trim().isEmpty()) return Envelope.fail(-1, "说点什么吧");
        if (Integer.valueOf(2).equals(room.muted.get(uid))) return Envelope.fail(-1, "你已被禁言");
        JSONObject event = obj("msgType", 1000);
        Envelope.put(event, "content", text);
        JSONObject sender = user(r.store(), room, uid);
        Envelope.put(event, "sender", sender);
        // the chat area shows a line's rich text (a JSON array): the sender's name, then the line
        JSONArray rich = new JSONArray();
        rich.put(Envelope.put(Envelope.put(obj("type", 1), "text", sender.optString("nickName") + "："), "color", "#FFE066"));
        rich.put(Envelope.put(Envelope.put(obj("type", 1), "text", text), "color", "#FFFFFF"));
        Envelope.put(event, "richText", rich.toString());
        emit(r.store(), room, event);
        return Envelope.ok(new JSONObject());
    }

    JSONObject queryAttention(ApiRequest r) {
        Room room = room(r);
        boolean followed = HomeApi.set(r.store(), "follows", r.uid()).contains(room.roomId);
        return Envelope.ok(obj("isFollowRoom", followed ? 1 : 0));
    }

    /** type is the room's current state: 0 (not collected) collects, 1 cancels. */
    JSONObject followRoom(ApiRequest r) {
        Room room = room(r);
        HomeApi.follow(r.store(), r.uid(), room.roomId, r.intParam("type", 0) == 0);
        return Envelope.ok(obj("isModified", 1));
    }

    // ---------------- gifts ----------------

    JSONObject props(ApiRequest r) {
        JSONArray props = new JSONArray();
        boolean expressions = r.intParam("mode", 0) == 2;
        for (Object[] p : expressions ? EXPRESSIONS : GIFTS) {
            JSONObject prop = obj("propId", p[0]);
            Envelope.put(prop, "propName", p[1]);
            Envelope.put(prop, "propPrice", expressions ? 0 : p[2]);
            Envelope.put(prop, "propIconUrl", "");
            Envelope.put(prop, "propSvg", "");
            Envelope.put(prop, "propCode", "");
            Envelope.put(prop, "currencyType", 1);
            Envelope.put(prop, "propType", expressions ? 2 : 0);
            props.put(prop);
        }
        return Envelope.ok(obj("props", props));
    }

    /** The room's gift event (1004) of a send or a bag use. */
    private static void emitGift(ApiRequest r, Room room, String uid, Object[] gift, int num, String[] receivers) {
        JSONObject event = obj("msgType", 1004);
        JSONObject giftJson = obj("giftId", String.valueOf(gift[0]));
        Envelope.put(giftJson, "giftName", gift[1]);
        Envelope.put(event, "gift", giftJson);
        Envelope.put(event, "num", num);
        Envelope.put(event, "start", r.intParam("start", 0));
        Envelope.put(event, "whole", r.param("whole", "0"));
        Envelope.put(event, "giftSUser", user(r.store(), room, uid));
        JSONArray to = new JSONArray();
        for (String t : receivers) to.put(user(r.store(), room, t));
        Envelope.put(event, "giftRUser", to);
        // the sender's room shows the gift it built itself (GiftQueueSender, BagGiftSender), so not this one
        Envelope.put(event, "excludeUsers", new JSONArray().put(obj("uid", uid)));
        for (String t : receivers) { // first each receiver's love points in the room (the seat's fans score)
            JSONObject score = obj("msgType", 1024);
            Envelope.put(score, "anchor", user(r.store(), room, t));
            Envelope.put(score, "total", room.points.containsKey(t) ? room.points.get(t) : 0);
            emit(r.store(), room, score);
        }
        emit(r.store(), room, event);
        broadcastGift(r.store(), room, uid, gift, num, receivers);
        long now = System.currentTimeMillis(), begin = room.activityStart + 1000L * (Integer) ACTIVITY[1];
        if (now >= begin && now < begin + 1000L * (Integer) ACTIVITY[2] && room.activityGivers.add(uid))
            emit(r.store(), room, activity(room, now)); // the active notice counts the givers
    }

    /**
     * The room's activity notice (4006) as at now: the before, active and after stages, each
     * stage's countdown with serverCD its time left (a stage to come: its whole length); null
     * once the after notice's stay is over.
     */
    static synchronized JSONObject activity(Room room, long now) {
        long begin = room.activityStart + 1000L * (Integer) ACTIVITY[1], end = begin + 1000L * (Integer) ACTIVITY[2];
        long stay = 1000L * (Integer) ACTIVITY[3];
        if (now >= end + stay) return null;
        JSONArray content = new JSONArray().put(text("送礼人数：", "#FFFFFF")).put(text(String.valueOf(room.activityGivers.size()), "#FFDF25")).put(text("人", "#FFFFFF"));
        JSONObject event = obj("msgType", 4006);
        Envelope.put(event, "before", stage("将开始" + ACTIVITY[0] + "：", new JSONArray(), room.activityStart, begin, now));
        Envelope.put(event, "active", stage("已激活" + ACTIVITY[0] + "：", content, begin, end, now));
        JSONObject after = stage(ACTIVITY[0] + "已结束：", content, end, end + stay, now);
        after.remove("countdown");
        Envelope.put(after, "stay", Math.min(stay, end + stay - now));
        Envelope.put(after, "toast", "");
        return Envelope.put(event, "after", after);
    }

    private static JSONObject stage(String title, JSONArray content, long from, long to, long now) {
        JSONObject countdown = obj("showCD", 1);
        Envelope.put(countdown, "beginTime", from);
        Envelope.put(countdown, "endTime", to);
        Envelope.put(countdown, "serverTime", now);
        Envelope.put(countdown, "serverCD", Math.max(0, to - Math.max(now, from)));
        JSONObject stage = obj("title", new JSONArray().put(text(title, "#FFFFFF")));
        Envelope.put(stage, "content", content);
        return Envelope.put(stage, "countdown", countdown);
    }

    private static JSONObject text(String text, String color) {
        return Envelope.put(Envelope.put(Envelope.put(obj("type", 1), "text", text), "color", color), "span", 0);
    }

    /**
     * The site-wide broadcast of a gift (1025, as the app's CustomMsgBroadcaster sample builds it):
     * 【sender】送【receivers】num gift, each part and the button linking to the room (live_1001), to
     * every other user logged in to IM.
     */
    static void broadcastGift(ApiStore store, Room room, String uid, Object[] gift, int num, String[] receivers) {
        JSONObject jump = obj("go", "live_1001");
        Envelope.put(jump, "link", obj("roomId", room.roomId));
        List<String> names = new ArrayList<>();
        for (String t : receivers) names.add(user(store, room, t).optString("nickName"));
        String[][] parts = {{"【" + user(store, room, uid).optString("nickName") + "】", "#638FF8"}, {"送", "#FBE99C"},
                {"【" + String.join("、", names) + "】", "#638FF8"}, {num + "个", "#FBE99C"}, {(String) gift[1], "#FBE99C"}, {"，快来膜拜吧~", "#FBE99C"}};
        JSONArray content = new JSONArray();
        for (String[] part : parts)
            content.put(Envelope.put(Envelope.put(Envelope.put(Envelope.put(obj("type", 1), "text", part[0]), "color", part[1]), "span", 0), "jump", jump));
        JSONObject event = obj("msgType", 1025);
        Envelope.put(event, "fromApp", "haiwan");
        Envelope.put(event, "imgUrl", "");
        Envelope.put(event, "template", "global_bc_01");
        Envelope.put(event, "content", content);
        Envelope.put(event, "btn", new JSONArray().put(Envelope.put(Envelope.put(Envelope.put(obj("type", 1), "text", "来围观 >"), "color", "#B357CB"), "jump", jump)));
        Envelope.put(event, "level", 0);
        Object chat = store.area("im").get("chat");
        if (chat instanceof ChatApi) ((ChatApi) chat).sendToOnline(uid, event);
    }

    static Object[] gift(int propId) {
        for (Object[] g : GIFTS) if (((Integer) g[0]) == propId) return g;
        return null;
    }

    /**
     * Sends num gifts to each receiver in toUid: the balance pays num * price per receiver, the
     * receivers get the points in this room, and a 1004 gift event goes to the room. A balance
     * that can't pay answers the recharge link (live_1107) instead.
     */
    JSONObject sendGift(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        Object[] gift = gift(r.intParam("propId", -1));
        if (gift == null) return Envelope.fail(-1, "礼物不存在");
        String[] receivers = r.param("toUid", "").isEmpty() ? new String[0] : r.param("toUid", "").split(",");
        if (receivers.length == 0) return Envelope.fail(-1, "请选择要赠送的对象");
        int num = Math.max(1, r.intParam("num", 1));
        long cost = (long) num * (Integer) gift[2] * receivers.length;
        synchronized (RoomApi.class) {
            long balance = balance(r.store(), uid);
            if (cost > balance) {
                return GiftApi.rechargeLink("余额不足", balance);
            }
            Envelope.put(r.store().user(uid), "diamond", balance - cost);
            for (String to : receivers) {
                long add = (long) num * (Integer) gift[2];
                room.points.put(to, (room.points.containsKey(to) ? room.points.get(to) : 0) + add);
            }
            emitGift(r, room, uid, gift, num, receivers);
            JSONObject data = obj("propNum", num);
            Envelope.put(data, "start", r.intParam("start", 0)); // this order's first count: the senders show start + 1.. and go on from start + num
            Envelope.put(data, "accountBalance", (double) (balance - cost));
            return Envelope.ok(data);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Integer> bagOf(ApiStore store, String uid) {
        Map<String, Object> area = store.area("room-bag");
        Map<String, Integer> bag = (Map<String, Integer>) area.get(uid);
        if (bag == null) {
            bag = new LinkedHashMap<>();
            bag.put("101", 5);
            area.put(uid, bag);
        }
        return bag;
    }

    JSONObject bag(ApiRequest r) {
        JSONArray bags = new JSONArray();
        for (Map.Entry<String, Integer> e : bagOf(r.store(), r.uid()).entrySet()) {
            Object[] g = gift(Integer.parseInt(e.getKey()));
            if (g == null || e.getValue() <= 0) continue;
            JSONObject prop = obj("propId", g[0]);
            Envelope.put(prop, "propName", g[1]);
            Envelope.put(prop, "propPrice", g[2]);
            Envelope.put(prop, "count", e.getValue());
            Envelope.put(prop, "propIconUrl", "");
            Envelope.put(prop, "bagType", 1);
            bags.put(prop);
        }
        return Envelope.ok(obj("bags", bags));
    }

    /** Uses one bag item per receiver (a gift event to the room); refused when the bag holds fewer. */
    JSONObject consumeBag(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        String propId = r.param("propId", "");
        String[] receivers = r.param("toUid", "").isEmpty() ? new String[0] : r.param("toUid", "").split(",");
        if (receivers.length == 0) return Envelope.fail(-1, "请选择要赠送的对象");
        synchronized (RoomApi.class) {
            Map<String, Integer> bag = bagOf(r.store(), uid);
            int have = bag.containsKey(propId) ? bag.get(propId) : 0;
            if (have < receivers.length) return Envelope.fail(-1, "背包礼物数量不足");
            bag.put(propId, have - receivers.length);
            Object[] g = gift(Integer.parseInt(propId));
            for (String to : receivers)
                room.points.put(to, (room.points.containsKey(to) ? room.points.get(to) : 0) + (g == null ? 0 : (Integer) g[2]));
            if (g != null) emitGift(r, room, uid, g, 1, receivers);
        }
        return Envelope.ok(new JSONObject());
    }

    JSONObject expression(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r.store(), r.param("roomId", ""));
        if (room == null) {
            for (Object value : r.store().area("room").values()) {
                Room candidate = (Room) value;
                if (candidate.seatOf(uid) >= 0) room = candidate;
            }
        }
        if (room == null || room.seatOf(uid) < 0) return Envelope.fail(-1, "上麦后才能发表情");
        JSONObject event = obj("msgType", 1032);
        Envelope.put(event, "from", user(r.store(), room, uid));
        JSONArray to = new JSONArray();
        to.put(user(r.store(), room, uid));
        Envelope.put(event, "to", to);
        JSONObject prop = obj("propId", r.param("propId", ""));
        Envelope.put(prop, "type", 1);
        Envelope.put(prop, "url", r.server.host() + "/expressions/" + r.param("propId", "") + ".svga"); // the seat plays it
        // the chat area's line for it (rich text): the sender and the expression's name
        for (Object[] e : EXPRESSIONS)
            if (String.valueOf(e[0]).equals(r.param("propId", "")))
                Envelope.put(prop, "propData", new JSONArray().put(text(user(r.store(), room, uid).optString("nickName") + "：", "#FFE066")).put(text((String) e[1], "#FFFFFF")).toString());
        Envelope.put(event, "prop", prop);
        emit(r.store(), room, event);
        return Envelope.ok(new JSONObject());
    }

    /**
     * An expression's animation (/expressions/ID.svga): an SVGA 2 movie (a deflated MovieEntity: version, params with
     * a 100x100 view box, 20 fps, 60 frames: 3 s) without images or sprites.
     */
    Object expressionFile(ApiRequest r) {
        String id = r.path.substring("/expressions/".length()).replace(".svga", "");
        boolean known = false;
        for (Object[] e : EXPRESSIONS) known |= String.valueOf(e[0]).equals(id);
        if (!known) return Envelope.fail(-1, "表情不存在");
        byte[] params = {0x0D, 0, 0, (byte) 0xC8, 0x42, 0x15, 0, 0, (byte) 0xC8, 0x42, 0x18, 20, 0x20, 60}; // 1,2: 100f; 3: fps; 4: frames
        java.io.ByteArrayOutputStream movie = new java.io.ByteArrayOutputStream();
        movie.write(0x0A);
        movie.write(5);
        movie.write("2.0.0".getBytes(java.nio.charset.StandardCharsets.US_ASCII), 0, 5);
        movie.write(0x12);
        movie.write(params.length);
        movie.write(params, 0, params.length);
        java.util.zip.Deflater deflater = new java.util.zip.Deflater();
        deflater.setInput(movie.toByteArray());
        deflater.finish();
        byte[] out = new byte[256];
        int n = deflater.deflate(out);
        deflater.end();
        return java.util.Arrays.copyOf(out, n);
    }

    // ---------------- ranks ----------------

    JSONObject weekRank(ApiRequest r) {
        String uid = r.uid();
        Room room = room(r);
        // type 0 (contribution): what each user gave in the room; 1 (charm): what each received
        Map<String, Long> sums = r.intParam("type", 1) == 0 ? given(room) : room.points;
        List<Map.Entry<String, Long>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        JSONArray points = new JSONArray();
        int size = Math.max(1, r.intParam("page_size", 20));
        for (int i = 0; i < Math.min(size, entries.size()); i++) {
            JSONObject p = obj("sumPoints", String.valueOf(entries.get(i).getValue()));
            Envelope.put(p, "userInfo", user(r.store(), room, entries.get(i).getKey()));
            points.put(p);
        }
        JSONObject mine = obj("size", String.valueOf(rank(entries, uid)));
        Envelope.put(mine, "sumPoints", String.valueOf(sums.containsKey(uid) ? sums.get(uid) : 0));
        int myRank = rank(entries, uid);
        Envelope.put(mine, "detailed", myRank == 0 ? "本周暂未上榜" : "本周第" + myRank + "名，积分" + sums.get(uid));
        JSONObject data = obj("points", points);
        Envelope.put(data, "myPoints", mine);
        Envelope.put(data, "userInfo", user(r.store(), room, uid));
        return Envelope.ok(data);
    }

    /** The value of the gifts each user sent in the room (its 1004 events: price x count per receiver). */
    static synchronized Map<String, Long> given(Room room) {
        Map<String, Long> given = new LinkedHashMap<>();
        for (JSONObject event : room.events) {
            Object[] gift = event.optInt("msgType") == 1004 ? gift(event.optJSONObject("gift").optInt("giftId")) : null;
            if (gift == null || event.optJSONObject("giftSUser") == null) continue;
            long value = (long) event.optInt("num", 1) * (Integer) gift[2] * event.optJSONArray("giftRUser").length();
            given.merge(event.optJSONObject("giftSUser").optString("uid"), value, Long::sum);
        }
        return given;
    }

    private static int rank(List<Map.Entry<String, Long>> entries, String uid) {
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).getKey().equals(uid)) return i + 1;
        return 0;
    }

    /** The owner clears the love points of the given uids (comma list), or of everyone when empty. */
    JSONObject clearPoints(ApiRequest r) {
        Room room = room(r);
        if (!room.ownerUid.equals(r.uid())) return Envelope.fail(-1, "只有房主可以清空");
        String uids = r.param("uids", "");
        // the event names each cleared user with the score left (userInfos: user, total), as the
        // room's seats and the love rank read it
        JSONArray cleared = new JSONArray();
        for (String u : uids.isEmpty() ? new ArrayList<>(room.points.keySet()) : java.util.Arrays.asList(uids.split(","))) {
            room.points.remove(u);
            JSONObject info = obj("user", user(r.store(), room, u));
            Envelope.put(info, "total", "0");
            cleared.put(info);
        }
        JSONObject event = obj("msgType", 4004);
        Envelope.put(event, "userInfos", cleared);
        emit(r.store(), room, event);
        return Envelope.ok(new JSONObject());
    }

    // ---------------- helpers ----------------

    private static void requireManager(ApiRequest r, Room room) {
        if (!room.canManage(r.uid())) throw new ApiRequest.ApiError(Envelope.fail(-1, "没有权限"));
    }

    static String sign(Room room, String uid) {
        return Integer.toHexString((room.roomId + ":" + uid).hashCode());
    }

    static JSONObject obj(String key, Object value) {
        return Envelope.put(new JSONObject(), key, value);
    }
}
