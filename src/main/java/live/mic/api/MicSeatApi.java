/*
 * Loads the user lists shown on the mic seat settings pages: users now on a seat, users applying
 * for a seat, and real audience members. Each request method posts the room id, and the paged ones
 * also post a page number and a fixed page size of 30. On success a matching parser wraps each
 * user in a SeatUser tagged with the fragment's sub page type. Results go to the shared
 * SeatStatusCallback: onSeatsUpdated with a list, or onSeatError with the server message, or with
 * an empty string when the expected array key is absent. notifyUserList does the same wrapping for
 * users already held in memory.
 */
package live.mic.api;

import app.welrofen.common.LiveJsonParser;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.info.LiveRoomInfoManager;
import app.report.listener.SeatStatusCallback;
import app.report.model.SeatUser;
import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.fragment.HWMicSeatSettingBasePageFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicSeatApi {
    // 接口地址常量
    public static final String ON_PUSHER_LIST_URL = "hwroom/api/room/on_pusher_list";
    public static final String APPLY_PUSHER_LIST_URL = "hwroom/api/room/apply_pusher_list";
    public static final String AUDIENCE_LIST_URL = "hwroom/api/room/audience_real_list";

    /**
     * May be null; every use below checks it first, so with no listener the results are dropped.
     */
    public SeatStatusCallback listener;

    public MicSeatApi(SeatStatusCallback listener) {
        this.listener = listener;
    }

    /**
     * Reads the "userList" array. An entry that throws JSONException is printed and skipped, so
     * one bad entry shortens the list but does not fail it. An empty array still gives
     * onSeatsUpdated with an empty list, while a missing or non-array key gives onSeatError with
     * an empty message.
     */
    private void parseOnPusherList(HWMicSeatSettingBasePageFragment fragment, JSONObject jsonObject) {
        if (JsonUtils.isJsonArrayKey(jsonObject, "userList")) {
            JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "userList");
            ArrayList<SeatUser> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    LiveUser user = LiveJsonParser.parseUser(jsonArray.getJSONObject(i));
                    SeatUser seatUser = new SeatUser();
                    // Every SeatUser built from one response gets the same status, taken from the
                    // page that made the request.
                    seatUser.setStatus(fragment.getSubPageType());
                    seatUser.setUser(user);
                    list.add(seatUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onSeatsUpdated(list);
            }
        } else {
            if (listener != null) {
                listener.onSeatError("");
            }
        }
    }

    /**
     * The fragment is both the request's binding target and the source of the status later set on
     * each SeatUser.
     */
    public void requestOnPusherList(HWMicSeatSettingBasePageFragment fragment, String roomId) {
        RequestFactory.newPost(ON_PUSHER_LIST_URL)
                .bind(fragment)
                .setRequestDesc("直播间在麦用户列表")
                .addParam("roomId", roomId)
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        parseOnPusherList(fragment, jsonObject);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (listener != null) {
                            listener.onSeatError(errorMsg);
                        }
                    }
                });
    }

    /**
     * pageNo is sent as given, with pageSize fixed at "30"; the caller keeps track of which page
     * comes next.
     */
    public void requestAudienceList(HWMicSeatSettingBasePageFragment fragment, String roomId,int pageNo) {
        RequestFactory.newPost(AUDIENCE_LIST_URL)
                .bind(fragment)
                .setRequestDesc("获取真实观众列表")
                .addParam("roomId", roomId)
                .addParam("pageNo",String.valueOf(pageNo))
                .addParam("pageSize","30")
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        parseAudienceList(fragment,jsonObject);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (listener != null) {
                            listener.onSeatError(errorMsg);
                        }
                    }
                });
    }

    /**
     * Returns with no callback when either argument is null. An empty list still triggers
     * onSeatsUpdated with no entries.
     */
    public void notifyUserList(HWMicSeatSettingBasePageFragment fragment, List<LiveUser> userList) {
        if (userList == null || fragment ==null){
            return;
        }
        ArrayList<SeatUser> list = new ArrayList<>();
        for (int i=0;i<userList.size();i++){
            LiveUser user = userList.get(i);
            SeatUser seatUser = new SeatUser();
            seatUser.setStatus(fragment.getSubPageType());
            seatUser.setUser(user);
            list.add(seatUser);
        }
        if (listener != null) {
            listener.onSeatsUpdated(list);
        }
    }

    /**
     * Built like the on-seat parser, but with a filter, so a full page of 30 from the server can
     * yield fewer SeatUsers or none at all. The callback still fires with whatever is left.
     */
    private void parseAudienceList(HWMicSeatSettingBasePageFragment fragment, JSONObject jsonObject) {
        if (JsonUtils.isJsonArrayKey(jsonObject, "userList")) {
            JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "userList");
            ArrayList<SeatUser> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    LiveUser user = LiveJsonParser.parseUser(jsonArray.getJSONObject(i));
                    // 只保留不在房间用户信息中的观众
                    if (LiveRoomInfoManager.getInstance().findUserById(user.getUserId()) == null){
                        SeatUser seatUser = new SeatUser();
                        seatUser.setStatus(fragment.getSubPageType());
                        seatUser.setUser(user);
                        list.add(seatUser);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onSeatsUpdated(list);
            }
        } else {
            if (listener != null) {
                listener.onSeatError("");
            }
        }
    }
    /**
     * Pages like the audience list, but the results are read from a different key in
     * parseApplyList.
     */
    public void requestApplyList(HWMicSeatSettingBasePageFragment fragment, String roomId,int pageNo) {
        RequestFactory.newPost(APPLY_PUSHER_LIST_URL)
                .bind(fragment)
                .setRequestDesc("获取申请上麦用户列表接口")
                .addParam("roomId", roomId)
                .addParam("pageNo", String.valueOf(pageNo))
                .addParam("pageSize", "30")
                .send(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject jsonObject) {
                        parseApplyList(fragment,jsonObject);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        if (listener != null) {
                            listener.onSeatError(errorMsg);
                        }
                    }
                });
    }

    private void parseApplyList(HWMicSeatSettingBasePageFragment fragment, JSONObject jsonObject) {
        // Applicants arrive under "applyPusherCountList" rather than "userList". Each entry is
        // still parsed as a user and is not checked against the room's user info.
        if (JsonUtils.isJsonArrayKey(jsonObject, "applyPusherCountList")) {
            JSONArray jsonArray = JsonUtils.getJSONArray(jsonObject, "applyPusherCountList");
            ArrayList<SeatUser> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    LiveUser user = LiveJsonParser.parseUser(jsonArray.getJSONObject(i));
                    SeatUser seatUser = new SeatUser();
                    seatUser.setStatus(fragment.getSubPageType());
                    seatUser.setUser(user);
                    list.add(seatUser);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                listener.onSeatsUpdated(list);
            }
        } else {
            if (listener != null) {
                listener.onSeatError("");
            }
        }
    }

}
