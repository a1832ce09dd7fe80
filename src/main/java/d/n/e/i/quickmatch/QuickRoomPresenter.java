/*
 * Sends the chosen room owner's uid to the quick-entry endpoint and turns a successful reply into
 * a room hand-off for the listener. Only a reply whose "roomInfo" is a JSON object reaches
 * onRoomClicked. Every other outcome shows the message as a toast and then calls onRefresh. Those
 * outcomes are a missing or non-object roomInfo, network, server or auth errors, and a success
 * that carries no data.
 */
package d.n.e.i.quickmatch;

import app.util.JsonUtils;

import syvelio.app.base.fragments.ABFragment;

import app.havefun.listener.RoomListener;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;

import com.cyvaza.havefun.framework.bean.WelroFenRoomInfo;

import org.json.JSONObject;

/**
 * Presenter层
 */

public class QuickRoomPresenter
{

    /**
     * Receives the result of enterRoom; it is public and set once in the constructor, so swapping
     * it redirects later callbacks.
     */
    public RoomListener view;

    public QuickRoomPresenter(RoomListener view)
    {
        this.view = view;
    }

    /**
     * 进入房间
     */
    public void enterRoom(final ABFragment fragment, String channelUserId)
    {

        // Binding to the fragment matters because showError later reads the page back from the
        // request and casts it to ABFragment to show the toast.
        HwRequestFactory.post()
                .bind(fragment)
                .setRequestDesc("快速匹配开播房间数据")
                .setUrl(ApiUrls.ROOM_HOST + "/hwroom/api/quick/entry/room/into_room_info")
                .addTokenParam()
                .addParam("room_uid", channelUserId)
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccessWithData(int code, String message, JSONObject response, JSONObject responseJson) {
                        // Two checks guard the parse: the key must exist, and its string form must
                        // be a JSON object. For example, "roomInfo": "" or an array fails the
                        // second check and takes the error branch.
                        if (response.has("roomInfo")) {
                            if (JsonUtils.isJsonObject(response.optString("roomInfo"))) {
                                JSONObject roomJson = JsonUtils.getJSONObject(response, "roomInfo");

                                // 构造房间信息对象
                                WelroFenRoomInfo liveRoomInfo = new WelroFenRoomInfo();
                                // Only roomId is copied, so listeners must not rely on other
                                // WelroFenRoomInfo fields from this call.
                                liveRoomInfo.setRoomId(JsonUtils.getString("roomId", roomJson));

                                // For the widget this is the step that actually opens the room,
                                // using the roomId copied above.
                                view.onRoomClicked(liveRoomInfo);

                            } else {
                                // 报错提示
                                showError(getRequest(), message);
                                // After a failure the listener is told to refresh even if no toast
                                // could be shown.
                                view.onRefresh();
                            }
                        } else {
                            // 报错提示
                            showError(getRequest(), message);
                            view.onRefresh();
                        }
                    }

                    @Override
                    public void onNetworkError(String message) {
                        // 报错提示
                        showError(getRequest(), message);
                        view.onRefresh();
                    }

                    @Override
                    public void onServerError(String message) {
                        // 报错提示
                        showError(getRequest(), message);
                        view.onRefresh();
                    }

                    @Override
                    public void onAuthError(String message) {
                        // 报错提示
                        showError(getRequest(), message);
                        view.onRefresh();
                    }

                    // A success without a data payload is treated as a failure here, with the same
                    // toast and refresh as an error.
                    @Override
                    public void onSuccess(int code, String message, JSONObject response) {
                        // 报错提示
                        showError(getRequest(), message);
                        view.onRefresh();
                    }
                });
    }

    /**
     * 展示报错提示
     */
    private void showError(HttpRequest request, String message)
    {
        // With no page on the request, the toast is skipped silently; callers still run onRefresh
        // afterwards.
        if (request.getPage() != null) {
            ((ABFragment)request.getPage()).showToast(message, 0);
        }
    }
}
