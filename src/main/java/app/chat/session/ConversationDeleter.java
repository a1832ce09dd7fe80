/*
 * Asks the server to delete one chat session and tells a DeleteSessionCallback when it succeeds.
 * The request is bound to a fragment and carries the other side's push id, the session id and the
 * common app parameters. While it runs, the fragment shows a loading indicator, and failures are
 * toasted there. Only a success carrying a data object triggers OnDeleteSessionSuccess.
 */
package app.chat.session;

import android.widget.Toast;

import syvelio.app.base.fragments.ABFragment;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.request.validation.HttpRequest;

import com.cyvaza.havefun.message.bean.HWConversationBean;

import message.callback.DeleteSessionCallback;

import org.json.JSONObject;

/**
 * 会话删除器
 * 职责：执行删除会话请求并通过回调通知结果
 */
public class ConversationDeleter {

    /**
     * This is called without a null check, so it must be set before a delete succeeds.
     */
    public DeleteSessionCallback presenter;

    public ConversationDeleter(DeleteSessionCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * 删除会话
     *
     * @param activity        所属页面
     * @param conversationBean 会话信息
     */
    public void deleteSession(ABFragment activity, HWConversationBean conversationBean) {
        // This is the only request in these files that also adds addAppParams(); the fragment
        // passed in is what getRequest().getFragment() returns in the handler.
        HwRequestFactory.post()
                .bind(activity)
                .setRequestDesc("删除会话")
                .setUrl(ApiUrls.BASE_URL + "/hwuser/api/user/msg/deleteChat")
                .addTokenParam()
                .addAppParams()
                .addParam("anotherUid", conversationBean.getOtherSidePushId())
                .addParam("sessionID", conversationBean.getrConvId())
                .execute(new ResponseHandler() {

                    @Override
                    public void onSuccessWithData(int responseCode, String responseMessage, JSONObject responseData, JSONObject rawJson) {
                        // The response payload is ignored; only the fact of success is passed on.
                        presenter.OnDeleteSessionSuccess();
                    }

                    // showLoading() here and dismissLoading() in onFinish run on the same fragment, so change the two
                    // overrides together.
                    @Override
                    public void onStart(HttpRequest request) {
                        super.onStart(request);
                        // Loading UI is skipped when the request holds no fragment.
                        if (getRequest().getFragment() != null) {
                            ((ABFragment) getRequest().getFragment()).showLoading();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (getRequest().getFragment() != null) {
                            ((ABFragment) getRequest().getFragment()).dismissLoading();
                        }
                    }

                    // The failure callbacks only toast; the presenter is not told that the delete
                    // failed.
                    @Override
                    public void onNetworkError(String message) {
                        if (getRequest().getFragment() != null) {
                            ((ABFragment) getRequest().getFragment()).showToast(message, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onServerError(String message) {
                        if (getRequest().getFragment() != null) {
                            ((ABFragment) getRequest().getFragment()).showToast(message, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onAuthError(String message) {
                        if (getRequest().getFragment() != null) {
                            ((ABFragment) getRequest().getFragment()).showToast(message, Toast.LENGTH_SHORT);
                        }
                    }

                    // A success without a data object fires no callback and shows nothing.
                    @Override
                    public void onSuccess(int responseCode, String responseMessage, JSONObject rawJson) {
                    }
                });
    }
}
