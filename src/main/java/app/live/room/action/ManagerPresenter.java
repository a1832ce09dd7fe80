/*
 * Loads a room's manager list from a caller-chosen URL and turns the managerList array into
 * LiveUser objects for the UserListCallback given to the constructor. A non-empty list is
 * delivered once through onUsersLoaded, a missing or empty array through onEmpty, and a request or
 * JSON failure through onUserListError.
 */
package app.live.room.action;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.UserListCallback;
import app.util.JsonUtils;

import syvelio.framework.fragment.MageFragment;

import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间-房间管理-Presenter
 * <p>
 * 被调用函数说明：
 * 1.loadManagers()     获取房间管理员列表
 */
public class ManagerPresenter {


    public UserListCallback managerView;

    public ManagerPresenter(UserListCallback callback) {
        managerView = callback;
    }

    /**
     * 直播设置-获取房间管理员列表
     */
    public void loadManagers(MageFragment fragment, String roomId, String url) {

        // The endpoint is not fixed here: the caller passes url, and only roomId is posted.
        RequestFactory
                .newPost(url)
                .bind(fragment)
                .addParam("roomId", roomId)
                .setDescription("直播间-管理员列表")
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        parseManagers(ManagerPresenter.this, json);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        managerView.onUserListError(errMsg);
                    }

                });

    }

    /**
     * 解析房间管理员数据列表
     */
    private void parseManagers(ManagerPresenter fragment, JSONObject json) {
        // Delegates to the instance passed in; the only caller passes ManagerPresenter.this.
        fragment.fillManagers(json);
    }

    /**
     * 填充房间管理员数据
     */
    private void fillManagers(JSONObject json) {

        List<LiveUser> managers = new ArrayList<>();

        try {

            // A missing key and a zero-length array both end in onEmpty, so the view sees the same
            // result for each.
            if (JsonUtils.isJsonArrayKey(json, "managerList")) {

                JSONArray array = json.getJSONArray("managerList");
                int size = array.length();
                if (size > 0) {

                    for (int i = 0; i < array.length(); i++) {

                        // Each entry is copied field by field; addTime is read as an int and
                        // stored with setPushLevel, and isReal is stored with setRealUser.
                        LiveUser manager = new LiveUser();
                        JSONObject itemJson = array.getJSONObject(i);

                        manager.setUserId(JsonUtils.getString("uid", itemJson));
                        manager.setRoomId(JsonUtils.getString("roomId", itemJson));
                        manager.setPushLevel(JsonUtils.getInt("addTime", itemJson));
                        manager.setNickname(JsonUtils.getString("nickName", itemJson));
                        manager.setSex(JsonUtils.getString("sex", itemJson));
                        manager.setAvatar(JsonUtils.getString("avatar", itemJson));
                        manager.setAge(JsonUtils.getInt("age", itemJson));
                        manager.setRealUser(JsonUtils.getInt("isReal", itemJson));

                        managers.add(manager);

                    }

                    // Called once after the whole array is read, so three entries give a single
                    // callback with three users. A JSONException part way through skips this call
                    // and reports an error instead, dropping the entries already built.
                    managerView.onUsersLoaded(managers);

                } else {
                    managerView.onEmpty();
                }

            } else {
                managerView.onEmpty();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            managerView.onUserListError("JSON数据异常！");
        }

    }

}
