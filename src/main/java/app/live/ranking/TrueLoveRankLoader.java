/*
 * Loads a room's true-love ranking for a user and delivers it to a PageListCallback as SeatMember
 * rows. Each "points" entry becomes one row holding its given points and parsed user. Every
 * callback passes -1 where the other loaders pass a list type. A missing array gives an empty
 * list, while a failed request or an unreadable entry gives onCountLoaded(-1).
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真爱榜数据加载器
 */
public class TrueLoveRankLoader {

    public PageListCallback listener;

    public void setListener(PageListCallback listener) {
        this.listener = listener;
    }

    /**
     * 获取真爱榜数据
     */
    public void loadTrueLoveRank(MageActivity activity, String uid, String roomUid) {
        // Sends only the room id and the user id, with no page parameters.
        HttpRequest request = RequestFactory.newPost("hwuser/api/points/record/user_room_true_love_points")
                .setActivity(activity)
                .setDescription("直播间真爱榜单列表")
                .addParam("room_uid", roomUid)
                .addParam("uid", uid);

        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                parseRankList(json);
            }

            @Override
            public void onError(int errorState, String errorInfo) {
                super.onError(errorState, errorInfo);
                // On failure the listener gets only onCountLoaded(-1) and no list.
                listener.onCountLoaded(-1);
            }
        });
    }

    private void parseRankList(JSONObject json) {
        List<SeatMember> members = new ArrayList<>();

        if (json == null) {
            listener.onPageLoaded(-1, members);
            return;
        }
        if (json.length() == 0) {
            listener.onPageLoaded(-1, members);
            return;
        }
        // A body without a "points" array falls through and reports an empty list through
        // onPageLoaded(-1, ...).
        if (JsonUtils.isJsonArrayKey(json, "points")) {
            try {
                JSONArray array = JsonUtils.getJSONArray(json, "points");
                int len = array.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        SeatMember member = new SeatMember();
                        JSONObject obj = array.getJSONObject(i);
                        // "sumGivePoints" is stored in the avatar URL field, so readers find the
                        // points value there.
                        member.setAvatarUrl(JsonUtils.getString("sumGivePoints", obj));
                        // An entry without "userInfo" throws JSONException, which discards every
                        // row parsed so far.
                        member.setUser(LiveJsonParser.parseUser(obj.getJSONObject("userInfo")));
                        members.add(member);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onCountLoaded(-1);
                return;
            }
        }
        // This is reached both when the array is missing and when every entry was parsed
        // successfully.
        listener.onPageLoaded(-1, members);
    }
}
