package localapi.handlers;

// Part of the local API server stand-in: the desktop's home tab. Serves
// the home's top tabs (collect / recommend), the ranking page, the confession wall and the
// caller's avatar (for its publish dialog), the youth-mode popup, the channels (hot tags), the voice rooms of each channel and of the hall, the user's collected rooms,
// the rooms not collected as recommendations, the user's footprints (rooms entered, latest first)
// with their delete, the quick-match strip, and the plain placeholder pictures of its users
// (/avatars/<uid>.png, ApiStore.avatarUrl) and rooms (/covers/<roomId>.png). The room handlers record a collect with follow()
// and an entered room with visit().

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.ApiStore;
import localapi.Envelope;
import localapi.LocalApiServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class HomeApi implements ApiHandler {

    /** channel id, channel name */
    public static final String[][] CHANNELS = {{"1", "交友"}, {"2", "情感"}, {"3", "娱乐"}};

    /** roomId, owner uid, owner name, title, channel, in the hall (1/0) */
    public static final String[][] ROOMS = {
            {"5001", "9001", "房主一", "夜聊小屋", "1", "1"},
            {"5002", "9002", "房主二", "情感电台", "2", "1"},
            {"5003", "9003", "房主三", "开心麦序", "3", "1"},
            {"5004", "9004", "房主四", "KTV包厢", "1", "0"},
            {"5005", "9005", "房主五", "交友大厅", "2", "0"},
            {"5006", "9006", "房主六", "星空夜话", "3", "0"},
            {"5007", "9007", "房主七", "欢乐派对", "1", "0"},
            {"5008", "9008", "房主八", "声音驿站", "2", "0"}};

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwroom/api/home/tag_list", request -> Envelope.ok(homeTabs()));
        server.route("/hwroom/api/home/hot_tag_list", request -> Envelope.ok(tags()));
        server.route("/hwroom/api/home/hall_list", request -> Envelope.ok(page(select(null, true), request)));
        server.route("/hwroom/api/home/hot_recommend_list",
                request -> Envelope.ok(page(select(request.param("channel"), false), request)));
        server.route("/hwroom/api/home/follow_room_list", request ->
                Envelope.ok(page(rooms(set(request.store(), "follows", LoginApi.currentUid(request))), request)));
        server.route("/hwroom/api/home/recommend_room_list", request -> {
            List<String[]> list = select(null, false);
            list.removeAll(rooms(set(request.store(), "follows", LoginApi.currentUid(request))));
            return Envelope.ok(page(list, request));
        });
        server.route("/hwroom/api/home/footprint_room_list", request ->
                Envelope.ok(page(rooms(set(request.store(), "footprints", LoginApi.currentUid(request))), request)));
        server.route("/hwroom/api/home/delete_footprint", request -> {
            String uid = LoginApi.currentUid(request);
            if (uid == null)
                return LoginApi.refused(Envelope.fail(-1, "请先登录"));
            set(request.store(), "footprints", uid).clear();
            return Envelope.ok(new JSONObject());
        });
        server.route("/hwuser/auth/lyRankingList.html", this::rankPage);
        server.route("/hwroom/api/room/confession", this::confession);
        // youth-mode popup: shown to a user until they answer it with option 1 ("I know")
        server.route("/hwuser/api/youthmodel/get_popup_window", request -> {
            boolean answered = set(request.store(), "youth_answered", "all").contains(String.valueOf(LoginApi.currentUid(request)));
            JSONObject data = Envelope.put(new JSONObject(), "show", answered ? 0 : 1);
            return Envelope.ok(Envelope.put(data, "text", "为呵护未成年人健康成长，平台推出青少年模式。"));
        });
        server.route("/hwuser/api/youthmodel/option", request -> {
            if ("1".equals(request.param("option")))
                set(request.store(), "youth_answered", "all").add(String.valueOf(LoginApi.currentUid(request)));
            return Envelope.ok(new JSONObject());
        });
        server.route("/hwuser/api/user/info/avatar", request -> {
            String uid = LoginApi.currentUid(request);
            return Envelope.ok(Envelope.put(new JSONObject(), "avatar", uid == null ? "" : request.store().user(uid).optString("avatar")));
        });
        server.route("/hwroom/api/quick/entry/room/user_infos", request -> {
            JSONArray owners = new JSONArray();
            for (String[] room : ROOMS)
                owners.put(owner(room));
            return Envelope.ok(Envelope.put(new JSONObject(), "userInfos", owners));
        });
        server.routePrefix("/avatars/", request -> picture(request, "/avatars/"));
        server.routePrefix("/covers/", request -> picture(request, "/covers/"));
        server.route("/hwroom/api/quick/entry/room/into_room_info", request -> {
            for (String[] room : ROOMS)
                if (room[1].equals(request.param("room_uid")))
                    return Envelope.ok(Envelope.put(new JSONObject(), "roomInfo", entry(room).optJSONObject("roomInfo")));
            return LoginApi.refused(Envelope.fail(-1, "房间未开播"));
        });
    }

    /** The plain placeholder picture the server serves for a room (/covers/<roomId>.png). */
    public static String coverUrl(String roomId) {
        return System.getProperty(LocalApiServer.HOST_PROPERTY) + "/covers/" + roomId + ".png";
    }

    /** A user's (/avatars/<uid>.png) or room's (/covers/<roomId>.png) picture: one square of its own colour. */
    static byte[] picture(ApiRequest request, String prefix) {
        String id = request.path.substring(prefix.length()).replace(".png", "");
        int hue = Math.floorMod((prefix + id).hashCode() * 37, 360);
        return AdvertApi.png(java.awt.Color.HSBtoRGB(hue / 360f, 0.55f, 0.85f) & 0xFFFFFF, 120, 120);
    }

    /** Collects (on) or un-collects a room for the user. */
    public static void follow(ApiStore store, String uid, String roomId, boolean on) {
        LinkedHashSet<String> set = set(store, "follows", uid);
        if (on) set.add(roomId);
        else set.remove(roomId);
    }

    /** Leaves a footprint: the room moves to the front of the user's visited rooms. */
    public static void visit(ApiStore store, String uid, String roomId) {
        LinkedHashSet<String> set = set(store, "footprints", uid);
        List<String> rest = new ArrayList<>(set);
        rest.remove(roomId);
        set.clear();
        set.add(roomId);
        set.addAll(rest);
    }

    @SuppressWarnings("unchecked")
    public static synchronized LinkedHashSet<String> set(ApiStore store, String kind, String uid) {
        Map<String, Object> area = store.area("home");
        String key = kind + ":" + uid;
        Object set = area.get(key);
        if (set == null) {
            set = new LinkedHashSet<String>();
            area.put(key, set);
        }
        return (LinkedHashSet<String>) set;
    }

    static JSONObject tags() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < CHANNELS.length; i++) {
            JSONObject tag = Envelope.put(new JSONObject(), "channel", CHANNELS[i][0]);
            Envelope.put(tag, "tagName", CHANNELS[i][1]);
            Envelope.put(tag, "choose", i == 0 ? 1 : 0);
            list.put(tag);
        }
        return Envelope.put(Envelope.put(new JSONObject(), "template", "template_05"), "tagList", list);
    }

    /** The confession wall's first entries: from-owner index, to-owner index, title, text. */
    static final String[][] CONFESSIONS = {
            {"0", "1", "浪漫告白", "谢谢你每晚的电台陪伴"},
            {"2", "3", "心动告白", "今天的歌唱得真好听"}};

    /**
     * The confession wall (CONFESSION_URL): a logged-in caller's "content" (with "to_uid") is added
     * first; every call answers one page of the wall, latest first, with the caller's count.
     */
    @SuppressWarnings("unchecked")
    JSONObject confession(ApiRequest request) {
        List<JSONObject> wall;
        synchronized (this) {
            wall = (List<JSONObject>) request.store().area("home").get("confessions");
            if (wall == null) {
                wall = new ArrayList<>();
                for (String[] c : CONFESSIONS)
                    wall.add(0, confessionOf(owner(ROOMS[Integer.parseInt(c[0])]), owner(ROOMS[Integer.parseInt(c[1])]), c[2], c[3]));
                request.store().area("home").put("confessions", wall);
            }
            String content = request.param("content");
            if (content != null && !content.trim().isEmpty()) {
                String uid = request.uid();
                JSONObject from = request.store().user(uid);
                JSONObject to = request.store().user(request.param("to_uid", ""));
                wall.add(0, confessionOf(Envelope.put(Envelope.put(Envelope.put(new JSONObject(), "uid", uid),
                        "nickName", from.optString("nickName")), "avatar", from.optString("avatar")),
                        Envelope.put(Envelope.put(Envelope.put(new JSONObject(), "uid", request.param("to_uid", "")),
                                "nickName", to.optString("nickName")), "avatar", to.optString("avatar")),
                        request.param("title", "告白"), content.trim()));
            }
        }
        int pageNo = Math.max(1, request.intParam("page_no", 1));
        int pageSize = Math.max(1, request.intParam("page_size", 10));
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(wall.size(), pageNo * pageSize); i++)
            list.put(wall.get(i));
        return Envelope.ok(Envelope.put(Envelope.put(new JSONObject(), "list", list), "total", wall.size()));
    }

    static JSONObject owner(String[] room) {
        return Envelope.put(Envelope.put(Envelope.put(new JSONObject(), "uid", room[1]), "nickName", room[2]), "avatar", ApiStore.avatarUrl(room[1]));
    }

    static JSONObject confessionOf(JSONObject from, JSONObject to, String title, String content) {
        JSONObject c = Envelope.put(Envelope.put(new JSONObject(), "title", title), "content", content);
        Envelope.put(c, "desc", content);
        return Envelope.put(Envelope.put(c, "fromUser", from), "toUser", to);
    }

    /** The home's top tabs: the collect page and the recommend page, the latter chosen. */
    static JSONObject homeTabs() {
        JSONArray list = new JSONArray();
        list.put(Envelope.put(Envelope.put(new JSONObject(), "tagName", "收藏"), "choose", 0));
        list.put(Envelope.put(Envelope.put(new JSONObject(), "tagName", "推荐"), "choose", 1));
        return Envelope.put(new JSONObject(), "tagList", list);
    }

    /** The ranking web page: the rooms by audience, for a logged-in user (short token). */
    String rankPage(ApiRequest request) {
        if (request.store().uidForShortToken(request.param("token")) == null)
            return "<html><head><meta charset=\"utf-8\"><title>排行榜</title></head><body><p>请先登录</p></body></html>";
        List<String[]> rooms = select(null, false);
        rooms.sort((a, b) -> Integer.compare(entry(b).optJSONObject("roomInfo").optInt("audienceCount"),
                entry(a).optJSONObject("roomInfo").optInt("audienceCount")));
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>排行榜</title></head><body><ol>");
        for (String[] room : rooms)
            page.append("<li>").append(room[3]).append(" - ").append(room[2]).append("</li>");
        return page.append("</ol></body></html>").toString();
    }

    static List<String[]> select(String channel, boolean hallOnly) {
        List<String[]> list = new ArrayList<>();
        for (String[] room : ROOMS)
            if ((channel == null || channel.isEmpty() || room[4].equals(channel)) && (!hallOnly || "1".equals(room[5])))
                list.add(room);
        return list;
    }

    static List<String[]> rooms(LinkedHashSet<String> ids) {
        List<String[]> list = new ArrayList<>();
        for (String id : ids)
            for (String[] room : ROOMS)
                if (room[0].equals(id)) list.add(room);
        return list;
    }

    /**
     * One page of rooms: page_no counts from 1, page_size rooms a page; lastId is the last room's
     * id and is empty on the last page.
     */
    static JSONObject page(List<String[]> rooms, ApiRequest request) {
        int pageNo = Math.max(1, request.intParam("page_no", 1));
        int pageSize = Math.max(1, request.intParam("page_size", 10));
        int from = Math.min(rooms.size(), (pageNo - 1) * pageSize);
        int to = Math.min(rooms.size(), from + pageSize);
        JSONArray data = new JSONArray();
        for (int i = from; i < to; i++)
            data.put(entry(rooms.get(i)));
        JSONObject page = Envelope.put(new JSONObject(), "lastId", to < rooms.size() ? rooms.get(to - 1)[0] : "");
        Envelope.put(page, "startTime", String.valueOf(System.currentTimeMillis() / 1000));
        return Envelope.put(page, "data", data);
    }

    /** One list entry as the app reads it: card, ifLive, coverPicture, userInfo, roomInfo. */
    static JSONObject entry(String[] room) {
        JSONObject user = Envelope.put(new JSONObject(), "uid", room[1]);
        Envelope.put(user, "nickName", room[2]);
        Envelope.put(user, "sex", "1");
        Envelope.put(user, "avatar", ApiStore.avatarUrl(room[1]));
        Envelope.put(user, "age", 20);
        Envelope.put(user, "hwId", "hw" + room[1]);
        JSONObject info = Envelope.put(new JSONObject(), "roomId", room[0]);
        Envelope.put(info, "uid", room[1]);
        Envelope.put(info, "roomUid", room[1]);
        Envelope.put(info, "title", room[3]);
        Envelope.put(info, "coverUrl", coverUrl(room[0]));
        Envelope.put(info, "audienceCount", RoomApi.audience(room[0]));
        Envelope.put(info, "roomPlayType", 1);
        Envelope.put(info, "channel", room[4]);
        Envelope.put(info, "roomStatus", 1);
        JSONObject entry = Envelope.put(new JSONObject(), "card", "item_card_12");
        Envelope.put(entry, "ifLive", 1);
        Envelope.put(entry, "coverPicture", coverUrl(room[0]));
        Envelope.put(entry, "uid", room[1]);
        Envelope.put(entry, "userInfo", user);
        return Envelope.put(entry, "roomInfo", info);
    }
}
