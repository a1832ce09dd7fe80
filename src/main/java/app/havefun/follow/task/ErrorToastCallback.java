package app.havefun.follow.task;

import syvelio.framework.MageApplication;

import app.net.request.response.ResponseHandler;
import app.util2.ToastUtils;

import org.json.JSONObject;

/**
 * Only onError does anything, passing errorMsg to a toast; auth, network and server errors and
 * both success hooks do nothing here.
 */
public class ErrorToastCallback extends ResponseHandler {
    @Override
    public void onAuthError(String errorMsg) {

    }

    @Override
    public void onSuccessWithData(int code, String msg, JSONObject data, JSONObject requestParams) {

    }

    @Override
    public void onSuccess(int code, String msg, JSONObject requestParams) {

    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        ToastUtils.showToastIfNotEmpty(MageApplication.instance, errorMsg);
    }

    @Override
    public void onNetworkError(String errorMsg) {

    }

    @Override
    public void onServerError(String errorMsg) {

    }
}
