package localapi.handlers;

// Part of the local API server stand-in: the desktop's home tab (issue "Desktop and home"). Serves
// the channels (tags), the voice rooms of each channel and of the hall, the user's collected rooms,
// the rooms not collected as recommendations, the user's footprints (rooms entered, latest first)
// with their delete, and the quick-match strip, all from localserver.lh.HomeData (the room handlers
// record a collect with HomeData.follow() and an entered room with HomeData.visit()).

import localapi.ApiHandler;
import localapi.ApiRequest;
import localapi.Envelope;
import localapi.LocalApiServer;
import localserver.lh.HomeData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeApi implements ApiHandler {

    @Override
    public void register(LocalApiServer server) {
        server.route("/hwroom/api/home/tag_list", request -> Envelope.ok(tags()));
        server.route("/hwroom/api/home/hot_tag_list", request -> Envelope.ok(tags()));
        server.route("/hwroom/api/home/hall_list", request -> Envelope.ok(page(select(null, true), request)));
        server.route("/hwroom/api/home/hot_recommend_list",
                request -> Envelope.ok(page(select(request.param("channel"), false), request)));
        server.route("/hwroom/api/home/follow_room_list", request ->
                Envelope.ok(page(HomeData.followed(uid(request)), request)));
        server.route("/hwroom/api/home/recommend_room_list", request -> {
            List<HomeData.Room> list = select(null, false);
            list.removeAll(HomeData.followed(uid(request)));
            return Envelope.ok(page(list, request));
        });
        server.route("/hwroom/api/home/footprint_room_list", request ->
                Envelope.ok(page(HomeData.visited(uid(request)), request)));
        server.route("/hwroom/api/home/delete_footprint", request -> {
            String uid = LoginApi.currentUid(request);
            if (uid == null)
                return LoginApi.refused(Envelope.fail(-1, "请先登录"));
            HomeData.clearFootprints(uid);
            return Envelope.ok(new JSONObject());
        });
        server.route("/hwroom/api/quick/entry/room/user_infos", request -> {
            JSONArray owners = new JSONArray();
            for (HomeData.Room room : HomeData.rooms) {
                JSONObject owner = Envelope.put(new JSONObject(), "uid", room.ownerUid);
                Envelope.put(owner, "nickName", room.ownerName);
                owners.put(Envelope.put(owner, "avatar", ""));
            }
            return Envelope.ok(Envelope.put(new JSONObject(), "userInfos", owners));
        });
        server.route("/hwroom/api/quick/entry/room/into_room_info", request -> {
            HomeData.Room room = HomeData.roomOfOwner(request.param("room_uid", ""));
            if (room == null)
                return LoginApi.refused(Envelope.fail(-1, "房间未开播"));
            return Envelope.ok(Envelope.put(new JSONObject(), "roomInfo", HomeData.entry(room).optJSONObject("roomInfo")));
        });
    }

    /** The user of a list request, "" when nobody has logged in. */
    static String uid(ApiRequest request) {
        String uid = LoginApi.currentUid(request);
        return uid == null ? "" : uid;
    }

    static JSONObject tags() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < HomeData.CHANNELS.length; i++) {
            JSONObject tag = Envelope.put(new JSONObject(), "channel", HomeData.CHANNELS[i][0]);
            Envelope.put(tag, "tagName", HomeData.CHANNELS[i][1]);
            Envelope.put(tag, "choose", i == 0 ? 1 : 0);
            list.put(tag);
        }
        return Envelope.put(Envelope.put(new JSONObject(), "template", "template_05"), "tagList", list);
    }

    static List<HomeData.Room> select(String channel, boolean hallOnly) {
        List<HomeData.Room> list = new ArrayList<>();
        for (HomeData.Room room : HomeData.rooms)
            if ((channel == null || channel.isEmpty() || room.channel.equals(channel)) && (!hallOnly || room.hall))
                list.add(room);
        return list;
    }

    /**
     * One page of rooms: page_no counts from 1, page_size rooms a page; lastId is the last room's
     * id and is empty on the last page.
     */
    static JSONObject page(List<HomeData.Room> rooms, ApiRequest request) throws Exception {
        int pageNo = Math.max(1, request.intParam("page_no", 1));
        int pageSize = Math.max(1, request.intParam("page_size", 10));
        int from = Math.min(rooms.size(), (pageNo - 1) * pageSize);
        int to = Math.min(rooms.size(), from + pageSize);
        JSONArray data = new JSONArray();
        for (int i = from; i < to; i++)
            data.put(HomeData.entry(rooms.get(i)));
        JSONObject page = Envelope.put(new JSONObject(), "lastId", to < rooms.size() ? rooms.get(to - 1).roomId : "");
        Envelope.put(page, "startTime", String.valueOf(System.currentTimeMillis() / 1000));
        return Envelope.put(page, "data", data);
    }
}
