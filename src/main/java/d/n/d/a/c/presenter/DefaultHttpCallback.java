/*
 * Base response handler whose hooks do nothing except onError, which shows the error message as a
 * toast; subclasses call super so this toast still appears.
 */
package d.n.d.a.c.presenter;

import syvelio.framework.MageApplication;

import app.net.request.response.ResponseHandler;
import app.util2.ToastUtils;

import org.json.JSONObject;

/**
 * @describe：网络请求回调
 */

public class DefaultHttpCallback extends ResponseHandler {

    @Override
    public void onServerError(String errorMsg) {

    }

    @Override
    public void onNetworkError(String errorMsg) {

    }

    /**
     * The application instance is the toast context, so the message shows without an activity
     * reference.
     */
    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        // 输出提示
        ToastUtils.showToastIfNotEmpty(MageApplication.instance, errorMsg);
    }

    @Override
    public void onAuthError(String errorMsg) {
    }

    @Override
    public void onSuccess(int code, String message, JSONObject context) {
    }

    @Override
    public void onSuccessWithData(int code, String message, JSONObject data, JSONObject context) {
    }

}
