/*
 * Sends a verification-code request for a phone number while a loading dialog shows, and reports
 * the outcome to a CodeResultCallback. The dialog is created once in the constructor and reused,
 * and every response path dismisses it. A response with data counts as sent. A response without
 * data counts as a code error carrying the server message. A transport or server error only
 * dismisses the dialog and leaves the toast to DefaultHttpCallback.
 */
package d.n.d.a.c.presenter;

import app.net.request.ApiUrls;
import app.modules.framework.common.net.RequestFactory;
import dialogs.LoadingDialog;
import d.n.d.a.c.callback.CodeResultCallback;

import syvelio.app.base.activities.ABActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * @describe：获取验证码封装类
 */

public class CodeRequestTask {

    public CodeResultCallback listener;

    public final ABActivity activity;

    public LoadingDialog dialog;

    public CodeRequestTask(ABActivity activity, CodeResultCallback listener) {
        this.listener = listener;
        this.activity = activity;
        dialog = new LoadingDialog(activity);
    }


    /**
     * @describe：请求发送验证码
     */
    public void requestCode(String phone) {
        dialog.show(activity);

        // The try is needed because URLEncoder.encode declares a checked exception; a failure here
        // is only printed.
        try {
            RequestFactory.create()
                    .with(activity)
                    .url(ApiUrls.SEND_CODE)
                    .desc("发送验证码")
                    .param("phone_number", phone)
                    .param("country_code", URLEncoder.encode("+86", "UTF-8"))
                    .param("type", "2")
                    .send(new DefaultHttpCallback() {
                        @Override
                        public void onSuccessWithData(int code, String message, JSONObject data, JSONObject context) {
                            super.onSuccessWithData(code, message, data, context);
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCodeSent();
                            }
                        }

                        // A success without a data object is reported as an error, so the caller
                        // does not start a countdown.
                        @Override
                        public void onSuccess(int code, String message, JSONObject context) {
                            super.onSuccess(code, message, context);
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onCodeError(message);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            dialog.dismiss();
                        }
                    });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

}
