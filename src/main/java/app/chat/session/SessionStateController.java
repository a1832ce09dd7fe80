/*
 * Reports to the server that the user entered or left a chat session, using one endpoint with an
 * enter flag. openSession sends enter=0 and closeSession sends enter=1, each with the other side's
 * push id and the session id. Both fire the request with send() and pass no handler here, so no
 * result reaches the caller. sendSessionRequest is the handler form: it toasts on the bound
 * fragment and calls the JsonResultCallback. onResult receives the data object on a data-bearing
 * success, and onDone runs on every other outcome.
 */
package app.chat.session;

import android.widget.Toast;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;

import com.cyvaza.havefun.message.bean.HWConversationBean;

import message.callback.JsonResultCallback;

import org.json.JSONObject;

/**
 * 会话状态控制器
 * 职责：控制会话的打开/关闭状态上报
 */
public class SessionStateController {

    /**
     * This is dereferenced without a null check in sendSessionRequest's handler; the no-argument
     * constructor leaves it null.
     */
    public JsonResultCallback presenter;

    public SessionStateController(JsonResultCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Leaves presenter null; that is enough for openSession and closeSession, which never read it.
     */
    public SessionStateController() {
    }

    /**
     * 打开会话，上报进入会话状态
     *
     * @param activity           所属页面
     * @param conversationBean HWConversationBean
     */
    public void openSession(ABActivity activity, HWConversationBean conversationBean) {
        // 0 is the value sent for entering; closeSession sends 1 on the same endpoint.
        HwRequest hwRequest = HwRequestFactory.post().bind(activity)
                .setRequestDesc("打开会话")
                .setUrl(ApiUrls.BASE_URL + "/hwuser/api/user/msg/enterOrExitSession")
                .addTokenParam()
                .addParam("anotherUid", conversationBean.getOtherSidePushId())
                .addParam("sessionID", conversationBean.getrConvId())
                .addParam("enter", "0");

        // send() is used instead of execute, so no callback in this class sees the response.
        hwRequest.send();
    }

    /**
     * 关闭会话，上报离开会话状态
     *
     * @param activity           所属页面
     * @param conversationBean HWConversationBean
     */
    public void closeSession(ABActivity activity, HWConversationBean conversationBean) {
        HwRequest hwRequest = HwRequestFactory.post().bind(activity)
                .setRequestDesc("关闭会话")
                .setUrl(ApiUrls.BASE_URL + "/hwuser/api/user/msg/enterOrExitSession")
                .addTokenParam()
                .addParam("anotherUid", conversationBean.getOtherSidePushId())
                .addParam("sessionID", conversationBean.getrConvId())
                .addParam("enter", "1");

        hwRequest.send();
    }

    /**
     * 以结果回调执行会话状态请求
     */
    private void sendSessionRequest(HwRequest request) {
        // Toasts only appear when the request holds a fragment. A request bound to an activity
        // shows none, but the presenter is still called.
        request.execute(new ResponseHandler() {

            @Override
            public void onNetworkError(String message) {
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(message, Toast.LENGTH_SHORT);
                }
                // onDone fires after any toast on each failure and on a success without data.
                getPresenter(SessionStateController.this).onDone();
            }

            @Override
            public void onServerError(String message) {
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(message, Toast.LENGTH_SHORT);
                }
                getPresenter(SessionStateController.this).onDone();
            }

            @Override
            public void onSuccess(int responseCode, String responseMessage, JSONObject rawJson) {
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(responseMessage, Toast.LENGTH_SHORT);
                }
                getPresenter(SessionStateController.this).onDone();
            }

            @Override
            public void onAuthError(String message) {
                if (getRequest().getFragment() != null) {
                    ((ABFragment) getRequest().getFragment()).showToast(message, Toast.LENGTH_SHORT);
                }
                getPresenter(SessionStateController.this).onDone();
            }

            @Override
            public void onSuccessWithData(int responseCode, String responseMessage, JSONObject responseData, JSONObject rawJson) {
                // This path shows no toast; the data object goes straight to onResult.
                getPresenter(SessionStateController.this).onResult(responseData);
            }
        });
    }

    private JsonResultCallback getPresenter(SessionStateController sessionStateController) {
        return sessionStateController.presenter;
    }
}
