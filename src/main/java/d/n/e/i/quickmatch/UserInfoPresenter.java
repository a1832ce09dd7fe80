/*
 * Fetches the quick-match room owners (uid, nickname, avatar) and hands them to a
 * UserListListener. A reply is accepted only if "userInfos" exists, is an array, and holds at
 * least one entry. Each entry then becomes a UserInfoBean in array order and the list goes to
 * onUsersLoaded. Every other path calls onEmpty, including all error callbacks and a success
 * without data, and none of them shows a toast. The listener therefore never receives an empty
 * list through onUsersLoaded.
 */
package d.n.e.i.quickmatch;

import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;

import app.havefun.listener.UserListListener;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter层
 */

public class UserInfoPresenter
{

    /**
     * Listener for loadUserInfos results, assigned once in the constructor.
     */
    public UserListListener view;

    public UserInfoPresenter(UserListListener view)
    {
        this.view = view;
    }

    /**
     * 加载数据
     */
    public void loadUserInfos(ABFragment fragment)
    {
        // The request carries only the token; which owners come back is decided by the server.
        HwRequestFactory.post().bind(fragment)
                .setRequestDesc("快速匹配房主信息集合")
                .setUrl(ApiUrls.ROOM_HOST + "/hwroom/api/quick/entry/room/user_infos")
                .addTokenParam()
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccessWithData(int code, String message, JSONObject response, JSONObject responseJson) {
                        // Three nested checks each fall back to onEmpty: the key is missing, the
                        // value is not an array, or the array has length 0.
                        if (response.has("userInfos")) {

                            // 获取房主信息列表
                            if (JsonUtils.isJsonArrayKey(response, "userInfos")) {
                                JSONArray userInfosJson = JsonUtils.getJSONArray(response, "userInfos");
                                // An empty array is reported as onEmpty rather than as an empty
                                // list.
                                if (userInfosJson.length() > 0) {
                                    List<UserInfoBean> userInfos = new ArrayList<>();
                                    for (int i = 0; i < userInfosJson.length(); i++) {
                                        // Each entry is read as an object, and three string fields
                                        // are copied into a new bean.
                                        JSONObject userInfoJson = userInfosJson.optJSONObject(i);
                                        UserInfoBean userInfoBean = new UserInfoBean();
                                        userInfoBean.setUid(JsonUtils.getString("uid", userInfoJson));
                                        // The JSON key is "nickName" with a capital N, while the
                                        // bean setter is setNickname.
                                        userInfoBean.setNickname(JsonUtils.getString("nickName", userInfoJson));
                                        userInfoBean.setAvatar(JsonUtils.getString("avatar", userInfoJson));
                                        userInfos.add(userInfoBean);
                                    }
                                    // 显示房主头像
                                    view.onUsersLoaded(userInfos);
                                } else {
                                    view.onEmpty();
                                }
                            } else {
                                view.onEmpty();
                            }
                        } else {
                            view.onEmpty();
                        }
                    }

                    // Transport and server failures are not shown to the user here; they only
                    // switch the listener to its empty state.
                    @Override
                    public void onNetworkError(String message) {
                        view.onEmpty();
                    }

                    @Override
                    public void onServerError(String message) {
                        view.onEmpty();
                    }

                    @Override
                    public void onAuthError(String message) {
                        view.onEmpty();
                    }

                    @Override
                    public void onSuccess(int code, String message, JSONObject response) {
                        // A success without a data payload is handled like an empty list.
                        view.onEmpty();
                    }
                });
    }
}
