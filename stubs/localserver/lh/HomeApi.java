package localserver.lh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local server handler for the desktop's home tab (issue "Desktop and home"): channel tags, hall
 * list, per-channel room pages, collected / recommended / visited rooms with footprint delete, and
 * the quick-match strip. Paths are those of ApiUrls (HOME_TAG_LIST, HOT_TAG_LIST, HALL_LIST,
 * HOT_RECOMMEND_LIST, FOLLOW_ROOM_LIST, RECOMMEND_ROOM_LIST, FOOTPRINT_ROOM_LIST, DELETE_FOOTPRINT
 * and the quick entry paths under ROOM_HOST).
 */
public class HomeApi {

    public static final String HOME_TAG_LIST = "/hwroom/api/home/tag_list";
    public static final String HOT_TAG_LIST = "/hwroom/api/home/hot_tag_list";
    public static final String HALL_LIST = "/hwroom/api/home/hall_list";
    public static final String HOT_RECOMMEND_LIST = "/hwroom/api/home/hot_recommend_list";
    public static final String FOLLOW_ROOM_LIST = "/hwroom/api/home/follow_room_list";
    public static final String RECOMMEND_ROOM_LIST = "/hwroom/api/home/recommend_room_list";
    public static final String FOOTPRINT_ROOM_LIST = "/hwroom/api/home/footprint_room_list";
    public static final String DELETE_FOOTPRINT = "/hwroom/api/home/delete_footprint";
    public static final String QUICK_USER_INFOS = "/hwroom/api/quick/entry/room/user_infos";
    public static final String QUICK_ROOM_INFO = "/hwroom/api/quick/entry/room/into_room_info";

    public static final String[] PATHS = {HOME_TAG_LIST, HOT_TAG_LIST, HALL_LIST, HOT_RECOMMEND_LIST, FOLLOW_ROOM_LIST,
            RECOMMEND_ROOM_LIST, FOOTPRINT_ROOM_LIST, DELETE_FOOTPRINT, QUICK_USER_INFOS, QUICK_ROOM_INFO};

    /**
     * Answers one request of this part; null when the path is not one of PATHS.
     */
    public static String handle(String path, Map<String, String> params) throws JSONException {
        Accounts.User user = Accounts.current(params);
        String uid = user == null ? "" : user.uid;
        switch (path) {
            case HOME_TAG_LIST:
            case HOT_TAG_LIST:
                return Replies.ok(tags());
            case HALL_LIST: {
                List<HomeData.Room> hall = new ArrayList<>();
                for (HomeData.Room room : HomeData.rooms) {
                    if (room.hall) {
                        hall.add(room);
                    }
                }
                return Replies.ok(page(hall, params));
            }
            case HOT_RECOMMEND_LIST: {
                String channel = params.get("channel");
                List<HomeData.Room> list = new ArrayList<>();
                for (HomeData.Room room : HomeData.rooms) {
                    if (channel == null || channel.isEmpty() || room.channel.equals(channel)) {
                        list.add(room);
                    }
                }
                return Replies.ok(page(list, params));
            }
            case FOLLOW_ROOM_LIST:
                return Replies.ok(page(HomeData.followed(uid), params));
            case RECOMMEND_ROOM_LIST: {
                List<HomeData.Room> list = new ArrayList<>(HomeData.rooms);
                list.removeAll(HomeData.followed(uid));
                return Replies.ok(page(list, params));
            }
            case FOOTPRINT_ROOM_LIST:
                return Replies.ok(page(HomeData.visited(uid), params));
            case DELETE_FOOTPRINT:
                if (user == null) {
                    return Replies.fail(-401, "请重新登录");
                }
                HomeData.clearFootprints(uid);
                return Replies.ok(new JSONObject());
            case QUICK_USER_INFOS: {
                JSONArray owners = new JSONArray();
                for (HomeData.Room room : HomeData.rooms) {
                    owners.put(new JSONObject().put("uid", room.ownerUid).put("nickName", room.ownerName).put("avatar", ""));
                }
                return Replies.ok(new JSONObject().put("userInfos", owners));
            }
            case QUICK_ROOM_INFO: {
                HomeData.Room room = HomeData.roomOfOwner(params.get("room_uid"));
                if (room == null) {
                    return Replies.fail(-1, "房间未开播");
                }
                return Replies.ok(new JSONObject().put("roomInfo", HomeData.entry(room).getJSONObject("roomInfo")));
            }
            default:
                return null;
        }
    }

    static JSONObject tags() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < HomeData.CHANNELS.length; i++) {
            list.put(new JSONObject().put("channel", HomeData.CHANNELS[i][0]).put("tagName", HomeData.CHANNELS[i][1])
                    .put("choose", i == 0 ? 1 : 0));
        }
        return new JSONObject().put("template", "template_05").put("tagList", list);
    }

    /**
     * One page of rooms: page_no counts from 1, page_size rooms a page; lastId is the last room's
     * id and stays empty on the last page.
     */
    static JSONObject page(List<HomeData.Room> rooms, Map<String, String> params) throws JSONException {
        int pageNo = number(params.get("page_no"), 1);
        int pageSize = number(params.get("page_size"), 10);
        int from = Math.max(0, (pageNo - 1) * pageSize);
        int to = Math.min(rooms.size(), from + pageSize);
        JSONArray data = new JSONArray();
        for (int i = from; i < to; i++) {
            data.put(HomeData.entry(rooms.get(i)));
        }
        String lastId = to < rooms.size() && to > 0 ? rooms.get(to - 1).roomId : "";
        return new JSONObject().put("lastId", lastId).put("startTime", String.valueOf(System.currentTimeMillis() / 1000))
                .put("data", data);
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }
}
