/*
 * Sends enter and exit requests for a square room. exitRoom posts without a handler, so its
 * outcome is ignored. enterRoom's response carries the current user info and the room's recent
 * messages. The user info reaches the UserInfoCallback first; the messages are then parsed, sorted
 * by ascending time, marked for which ones show a time label, and delivered through
 * onHistoryLoaded. Every failure, including a missing msgList or a parse error, ends in
 * onEnterFailed.
 */
package app.message.group.input;

import android.widget.Toast;

import syvelio.app.base.fragments.ABFragment;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.activity.group.SquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.chat.parser.HwMessageParser;
import app.request.validation.HttpRequest;
import app.util.JsonUtils;
import chat.message.sort.MessageTimeAscComparator;
import message.callback.UserInfoCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天广场的房间控制者
 * ----
 * 该类负责聊天广场的进入与退出房间；
 */

public class SquareRoomController {

    /**
     * Called from every outcome handler without a null check, so it must be set.
     */
    public UserInfoCallback view;

    /**
     * 初始化
     *
     * @param view
     */
    public SquareRoomController(UserInfoCallback view) {
        this.view = view;
    }

    /**
     * 向服务器请求退出房间
     *
     * @param activity
     * @param roomUid
     */
    public void exitRoom(SquareChatActivity activity, String roomUid) {

        // Exit and enter both send the room id as roomUid, unlike the naming endpoints, which use
        // room_uid.
        HwRequest request = HwRequestFactory
                .post()
                .bind(activity)
                .setRequestDesc("")
                .setUrl(ApiUrls.API_HOST + "/hwroom/api/square/exit")
                .addTokenParam()
                .addParam("roomUid", roomUid);
        // Sent with no handler, so failures are neither shown nor reported to the view.
        request.send();
    }

    /**
     * 请求进入房间
     *
     * @param activity
     * @param roomUid
     */
    public void enterRoom(SquareChatActivity activity, String roomUid) {

        sendRequest(HwRequestFactory
                .post()
                .bind(activity)
                .setRequestDesc("")
                .setUrl(ApiUrls.API_HOST + "/hwroom/api/square/enter")
                .addTokenParam()
                .addParam("roomUid", roomUid));
    }

    /**
     * 发送请求
     *
     * @param request
     */
    private void sendRequest(HwRequest request) {

        request.send(new ResponseHandler() {

            @Override
            public void onStart(HttpRequest httpRequest) {
                super.onStart(httpRequest);
            }

            @Override
            public void onNetworkError(String errorMsg) {

                // The toast only appears for fragment-bound requests; onEnterFailed runs
                // regardless.
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }

                view.onEnterFailed();
            }

            @Override
            public void onServerError(String errorMsg) {
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }

                view.onEnterFailed();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The cast requires the bound activity to be a SquareChatActivity, which
                // enterRoom's parameter type ensures.
                if (getRequest().getActivity() != null)
                    ((SquareChatActivity) getRequest().getActivity()).setAutoScrollEnabled(true);
            }

            @Override
            public void onSuccessWithData(int resultCode, String resultMsg, JSONObject response, JSONObject reversed) {

                try {

                    // User info is reported before the history, even when the response then fails
                    // for lack of msgList.
                    if (response.has("userInfo")) {

                        JSONObject userInfoJSON = JsonUtils.getJSONObject(response, "userInfo");

                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setNickname(JsonUtils.getString("nickName", userInfoJSON));
                        userInfoBean.setUid(JsonUtils.getString("uid", userInfoJSON));
                        userInfoBean.setAvatar(JsonUtils.getString("avatar", userInfoJSON));

                        view.onUserInfo(userInfoBean);
                    }

                    if (response.has("msgList")) {

                        JSONArray jsonArray = JsonUtils.getJSONArray(response, "msgList");

                        List<HWEntityMessage> entityMessageList = new ArrayList<>();

                        // An empty array skips sorting and still reaches onHistoryLoaded with an
                        // empty list.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                HWEntityMessage entityMessage = HwMessageParser.parseSimpleMessage(jsonArray.getJSONObject(i));
                                entityMessageList.add(entityMessage);
                            }

                            // 排序后，开始计算时间线
                            Collections.sort(entityMessageList, new MessageTimeAscComparator());

                            // Each message is compared with the one directly before it, not with
                            // the last one that showed a time. So messages arriving every four
                            // minutes never show a time after the first.
                            HWEntityMessage lastMessage = null;

                            for (int i = 0; i < entityMessageList.size(); i++) {

                                if (lastMessage == null) {

                                    // 如果是第一条消息，直接显示
                                    lastMessage = entityMessageList.get(i);
                                    entityMessageList.get(i).setShowTime(true);
                                } else {

                                    // 判断与上次的聊天信息是否大于5分钟
                                    if (entityMessageList.get(i).getCreateTime() - lastMessage.getCreateTime() >= 5 * 60 * 1000) {

                                        entityMessageList.get(i).setShowTime(true);
                                    } else {

                                        entityMessageList.get(i).setShowTime(false);
                                    }

                                    lastMessage = entityMessageList.get(i);
                                }
                            }
                        }

                        view.onHistoryLoaded(entityMessageList);
                    } else {

                        view.onEnterFailed();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    // Any parse error, or an exception from onUserInfo or onHistoryLoaded, also
                    // lands in onEnterFailed.
                    view.onEnterFailed();
                }
            }

            @Override
            public void onSuccess(int resultCode, String resultMsg, JSONObject reversed) {

                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(resultMsg, Toast.LENGTH_SHORT);
                }
                // A success response without data counts as a failed entry.
                view.onEnterFailed();
            }

            @Override
            public void onAuthError(String errorMsg) {

                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(errorMsg, Toast.LENGTH_SHORT);
                }

                view.onEnterFailed();
            }
        });
    }
}
