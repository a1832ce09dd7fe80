/*
 * Loads square chat history from one server endpoint in two ways: a first page with startTime "0"
 * and 21 entries, and older pages from a caller-supplied startTime with 20 entries. Both build a
 * request and pass it to requestMessages. That handler writes room-wide state into the
 * SquareChatAdapter singleton and reports progress and results to the MessageListCallback. A
 * refresh stores the square chat that load-more later reads its roomUid from, so a load-more sent
 * before any refresh carries no roomUid.
 */
package app.message.group.input;

import android.app.Activity;
import android.widget.Toast;

import syvelio.app.base.fragments.ABFragment;
import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.havefun.framework.bean.UserInfoBean;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.bean.SquareChatBean;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.chat.parser.HwMessageParser;
import app.request.validation.HttpRequest;
import app.util.JsonUtils;
import message.callback.MessageListCallback;
import message.chat.SquareChatAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：获取聊天广场的消息
 */

public class SquareMessageFetcher {

    /**
     * Receives every lifecycle event of both request kinds; it must be non-null, since the
     * handlers call it without a check.
     */
    public MessageListCallback view;

    public SquareMessageFetcher(MessageListCallback view) {
        this.view = view;
    }

    /**
     * 加载更多消息记录
     *
     * @param activity
     * @param startTime
     */
    public void loadMoreMessages(Activity activity, String startTime) {

        HwRequest request = HwRequestFactory
                .post()
                .bind(activity)
                .setRequestDesc("获取聊天广场消息")
                .setUrl(ApiUrls.API_HOST + "/hwroom/api/square/getMsg")
                .addTokenParam()
                .addParam("size", "20")
                .addParam("startTime", startTime);

        // The room id comes from the square stored by the last successful refresh; without one the
        // parameter is left out.
        if (SquareChatAdapter.getInstance().getSquareChat() != null)
            request.addParam("roomUid", SquareChatAdapter.getInstance().getSquareChat().getRoomUid());

        requestMessages(request, false, startTime);
    }

    /**
     * 刷新最新的消息记录
     *
     * @param fragment
     */
    /**
     * Same as refreshMessages (the conversation list's square entrance calls it by this name).
     */
    public void loadMessages(ABFragment fragment) {
        refreshMessages(fragment);
    }

    public void refreshMessages(ABFragment fragment) {

        HwRequest request = HwRequestFactory
                .post()
                .bind(fragment)
                .setRequestDesc("获取聊天广场消息")
                .setUrl(ApiUrls.API_HOST + "/hwroom/api/square/getMsg")
                .addTokenParam()
                .addParam("size", "21")
                .addParam("startTime", "0");

        // Passes an empty startTime, which reaches onMessagesLoaded unchanged, so the callback
        // sees "" for a refresh and the original cursor for a load-more.
        requestMessages(request, true, "");
    }

    /**
     * 请求消息列表
     *
     * @param request
     * @param isRefresh
     * @param startTime
     */
    private void requestMessages(HwRequest request, final boolean isRefresh, final String startTime) {

        request.send(new ResponseHandler() {

            @Override
            public void onStart(HttpRequest httpRequest) {
                super.onStart(httpRequest);
                // Fires for both refresh and load-more, before any response data is handled.
                view.onRefresh();
            }

            @Override
            public void onNetworkError(String errorMsg) {
                showMessage(getRequest(), errorMsg);
                view.onLoadFailed();
            }

            @Override
            public void onServerError(String errorMsg) {
                showMessage(getRequest(), errorMsg);
                view.onLoadFailed();
            }

            @Override
            public void onSuccessWithData(int resultCode, String resultMsg, JSONObject response, JSONObject reversed) {

                try {

                    // Only the value 1 turns the flag on; any other value turns it off.
                    int show = JsonUtils.getInt("show", response);
                    if (show == 1) {
                        SquareChatAdapter.getInstance().setShowEnabled(true);
                    } else {
                        SquareChatAdapter.getInstance().setShowEnabled(false);
                    }

                    if (isRefresh) {

                        // Cleared first so that a refresh whose response lacks
                        // ChatSquare.nameInfo.userInfo leaves no user from an earlier refresh
                        // behind.
                        SquareChatAdapter.getInstance().setUserInfo(null);

                        // 设置广场信息
                        if (response.has("ChatSquare")) {

                            JSONObject squareJSONObj = JsonUtils.getJSONObject(response, "ChatSquare");

                            SquareChatBean squareChatBean = new SquareChatBean(squareJSONObj);
                            SquareChatAdapter.getInstance().setSquareChat(squareChatBean);

                            if (squareJSONObj.has("nameInfo")) {

                                JSONObject nameInfoJSONObj = JsonUtils.getJSONObject(squareJSONObj, "nameInfo");

                                if (nameInfoJSONObj.has("userInfo")) {

                                    JSONObject userInfoJSON = JsonUtils.getJSONObject(nameInfoJSONObj, "userInfo");

                                    UserInfoBean userInfoBean = new UserInfoBean();
                                    userInfoBean.setNickname(JsonUtils.getString("nickName", userInfoJSON));
                                    userInfoBean.setUid(JsonUtils.getString("uid", userInfoJSON));
                                    userInfoBean.setAvatar(JsonUtils.getString("avatar", userInfoJSON));

                                    SquareChatAdapter.getInstance().setUserInfo(userInfoBean);
                                }
                            }
                        }
                    }


                    // 解析消息内容
                    if (response.has("msgList")) {

                        // An empty array still reaches onMessagesLoaded with an empty list; only a
                        // missing msgList key counts as a failure.
                        JSONArray jsonArray = JsonUtils.getJSONArray(response, "msgList");

                        List<HWEntityMessage> entityMessageList = new ArrayList<>();

                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Entries keep server order; unlike the enter-room path in
                                // SquareRoomController, no sorting or time-label pass is done
                                // here.
                                HWEntityMessage entityMessage = HwMessageParser.parseSimpleMessage(jsonArray.getJSONObject(i));
                                entityMessageList.add(entityMessage);
                            }
                        }
                        view.onMessagesLoaded(startTime, entityMessageList);

                    } else {

                        view.onLoadFailed();
                    }

                } catch (Exception e) {
                    // Any parse error, or an exception thrown by onMessagesLoaded itself, ends in
                    // onLoadFailed.
                    e.printStackTrace();
                    view.onLoadFailed();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Forwards to onLoadFinished regardless of which outcome callback ran.
                view.onLoadFinished();
            }

            @Override
            public void onSuccess(int resultCode, String resultMsg, JSONObject reversed) {
                // A success response without a data object is treated as a failure, and its server
                // message is shown.
                showMessage(getRequest(), resultMsg);
                view.onLoadFailed();
            }

            @Override
            public void onAuthError(String errorMsg) {
                showMessage(getRequest(), errorMsg);
                view.onLoadFailed();
            }
        });
    }

    /**
     * Prefers the bound activity and falls back to the fragment; the casts require the bound
     * object to be a MageActivity or MageFragment, and nothing is shown when neither is bound.
     */
    private void showMessage(HttpRequest request, String message) {
        if (request.getActivity() != null)
            ((MageActivity) request.getActivity()).showToast(message, Toast.LENGTH_SHORT);
        else if (request.getFragment() != null)
            ((MageFragment) request.getFragment()).showToast(message, Toast.LENGTH_SHORT);
    }
}
