/*
 * Loads a room's points ranking of the chosen type and delivers it to a PageListCallback as
 * SeatMember rows. The list always begins with a row for the requesting user built from "myPoints"
 * and "userInfo", followed by one row per entry in "points". The type given to loadWeekRank is
 * kept in a field and passed back with every callback. extractTopUsers then removes the leading
 * self row and keeps up to three users.
 */
package app.live.ranking;

import app.welrofen.common.LiveJsonParser;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.PageListCallback;
import app.report.model.SeatMember;
import app.util.JsonUtils;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间周榜/总榜数据加载器
 */
public class RoomWeekRankLoader {

    /**
     * Values sent as the "type" parameter and returned to the listener alongside the results.
     */
    public static final int TYPE_TOTAL = 0;
    public static final int TYPE_WEEK = 1;

    public PageListCallback listener;
    /**
     * Holds the type of the most recent loadWeekRank call; the parser and the error path both read
     * it when the response arrives.
     */
    public int type;

    public void setListener(PageListCallback listener) {
        this.listener = listener;
    }

    /**
     * 获取周榜/总榜数据
     */
    public void loadWeekRank(MageActivity activity, int type, String roomUid, int pageSize) {
        this.type = type;

        HttpRequest request = RequestFactory.newPost("hwuser/api/points/room_week_user_points")
                .setActivity(activity)
                .setDescription("直播间榜单列表>>>>>>" + type)
                .addParam("type", String.valueOf(type))
                .addParam("page_size", String.valueOf(pageSize))
                .addParam("room_uid", roomUid);

        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                parseRankList(json);
            }

            @Override
            public void onError(int errorState, String errorInfo) {
                super.onError(errorState, errorInfo);
                listener.onCountLoaded(RoomWeekRankLoader.this.type);
            }
        });
    }

    private void parseRankList(JSONObject json) {
        List<SeatMember> members = new ArrayList<>();
        if (json == null) {
            listener.onPageLoaded(type, members);
            return;
        }
        if (json.length() == 0) {
            listener.onPageLoaded(type, members);
            return;
        }
        // The self row stores myPoints' "size" in the nickname field, "sumPoints" in the avatar
        // URL field and "detailed" in the remark field, so readers of this first row must look for
        // those values there.
        SeatMember selfMember = new SeatMember();
        JSONObject myPointsObj = JsonUtils.getJSONObject(json, "myPoints");
        selfMember.setNickname(JsonUtils.getString("size", myPointsObj));
        selfMember.setAvatarUrl(JsonUtils.getString("sumPoints", myPointsObj));
        selfMember.setRemark(JsonUtils.getString("detailed", myPointsObj));
        selfMember.setUser(LiveJsonParser.parseUser(JsonUtils.getJSONObject(json, "userInfo")));
        members.add(selfMember);
        // Without a "points" array the listener still gets a list that holds only the self row.
        if (JsonUtils.isJsonArrayKey(json, "points")) {
            try {
                JSONArray array = JsonUtils.getJSONArray(json, "points");
                int len = array.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        SeatMember member = new SeatMember();
                        JSONObject obj = array.getJSONObject(i);
                        // Ranked rows store "sumPoints" in the avatar URL field, the same field
                        // used by the self row.
                        member.setAvatarUrl(JsonUtils.getString("sumPoints", obj));
                        // If an entry has no "userInfo" object, this throws JSONException, which
                        // drops the whole list and reports onCountLoaded instead.
                        member.setUser(LiveJsonParser.parseUser(obj.getJSONObject("userInfo")));
                        members.add(member);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onCountLoaded(type);
                return;
            }
        }
        listener.onPageLoaded(type, members);
    }

    /**
     * 移除首项（自己的积分）后，从列表中提取前3名用户对象
     */
    public List<LiveUser> extractTopUsers(List<SeatMember> members) {
        // The caller's list is changed, because its first element is removed. With 5 rows, the
        // self row is removed, 4 remain, and the users at indexes 0 to 2 are returned. With 0 or 1
        // rows, or null, nothing is removed and the result is empty.
        List<LiveUser> users = new ArrayList<>();
        if (members != null && members.size() > 1) {
            members.remove(0);
            int len = members.size();
            for (int i = 0; i < len && i != 3; i++) {
                users.add(members.get(i).getUser());
            }
        }
        return users;
    }
}
