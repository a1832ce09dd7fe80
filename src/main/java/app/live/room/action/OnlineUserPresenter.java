/*
 * Fetches one page of a live room's online audience and hands the parsed users to the
 * SeatListCallback given to the constructor. loadOnlineUsers posts roomId and paging to a
 * caller-supplied URL, and fillAudience converts each audienceList entry through
 * LiveJsonParser.parseUser. The view gets onSeatsLoaded for a non-empty page, onComplete for an
 * empty or absent list, and onError for request or JSON failures.
 */
package app.live.room.action;

import app.welrofen.common.LiveJsonParser;
import app.welrofen.room.model.RoomMemberList;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.SeatListCallback;
import app.util.JsonUtils;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播-在线人数-Presenter
 * <p>
 * **********************************
 * 被调用函数说明：
 * 1.loadOnlineUsers()    调取直播间在线列表
 */
public class OnlineUserPresenter {


    public SeatListCallback audienceView;

    public OnlineUserPresenter(SeatListCallback callback) {
        audienceView = callback;
    }

    /**
     * 直播间-获取在线观众列表
     */
    public void loadOnlineUsers(MageFragment fragment, String url, String roomId, int page) {

        // Page size is fixed at 10 and page is sent as text, so page 3 posts pageNo "3" with
        // pageSize "10".
        RequestFactory
                .newPost(url)
                .bind(fragment)
                .addParam("roomId", roomId)
                .addParam("pageNo", String.valueOf(page))
                .addParam("pageSize", "10")
                .setDescription("直播间-在线人数")
                .execute(
                        new LiveResponseProxy() {

                            @Override
                            public void onSuccess(HttpRequest request, JSONObject json) {
                                // Delegates through parseAudience to fillAudience on this same
                                // instance.
                                parseAudience(OnlineUserPresenter.this, json);
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                super.onError(errCode, errMsg);
                                audienceView.onError(errCode, errMsg);
                            }

                        }
                );

    }

    /**
     * 解析在线观众列表
     */
    private void parseAudience(OnlineUserPresenter fragment, JSONObject json) {
        fragment.fillAudience(json);
    }

    /**
     * 填充在线观众
     */
    private void fillAudience(JSONObject json) {

        RoomMemberList audiences = new RoomMemberList();
        List<LiveUser> users = new ArrayList<>();

        try {

            audiences.setTotal(JsonUtils.getInt("audienceSumCount", json, 0));

            if (JsonUtils.isJsonArrayKey(json, "audienceList")) {

                JSONArray array = json.getJSONArray("audienceList");
                int size = array.length();
                if (size > 0) {
                    // An empty page gives onComplete rather than an empty onSeatsLoaded, so the
                    // view never receives a zero-length list from here.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject itemJson = array.getJSONObject(i);
                        users.add(LiveJsonParser.parseUser(itemJson));
                    }
                    // Sent once per page, after every entry has been parsed.
                    audienceView.onSeatsLoaded(users);
                } else {
                    audienceView.onComplete();
                }

            } else {
                audienceView.onComplete();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // JSON errors use the fixed code 10000000 in place of a server error code.
            audienceView.onError(10000000, "JSON数据异常！");
        }

    }

}
