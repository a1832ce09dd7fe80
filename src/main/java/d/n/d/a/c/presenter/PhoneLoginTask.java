/*
 * Posts the two login requests, phone with verification code and token, and turns a response with
 * data into a UserInfoBean via parseUser, which also stores the tokens and the user locally. One
 * LoadingDialog is created per task and handed to the listener on success, so dismissing it then
 * is the listener's job; failure paths dismiss it here. Login errors carry type 1 for phone login
 * and type 0 for token login.
 */
package d.n.d.a.c.presenter;

import android.app.Activity;

import app.net.request.ApiUrls;
import app.modules.framework.common.net.RequestFactory;
import userstore.UserInfoStore;
import dialogs.LoadingDialog;
import d.n.d.api.ApiConfig;
import d.n.d.a.c.callback.LoginResultCallback;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import java.net.URLEncoder;

import app.core.token.TokenStore;
import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * @describe：登录请求封装类
 */

public class PhoneLoginTask {

    public LoginResultCallback listener;

    public LoadingDialog loadingDialog;  //加载框

    public final Activity activity;

    public PhoneLoginTask(Activity activity, LoginResultCallback listener) {
        this.listener = listener;
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
    }


    /**
     * @describe：手机号验证码登录接口
     */
    public void loginByPhone(String phone, String code) {
        try {
            // The dialog shows before the request and stays up on success until the listener or
            // UserInfoTask dismisses it.
            loadingDialog.show(activity);
            RequestFactory.create()
                    .with(activity)
                    .url(ApiUrls.LOGIN_BY_PHONE)
                    .with(activity)
                    .desc("嗨玩用户手机号登录")
                    .asLoginRequest()
                    .param("phone_number", phone)
                    .param("verify_code", code)
                    .param("country_code", URLEncoder.encode("+86", "UTF-8"))
                    .send(new DefaultHttpCallback() {
                        // parseUser runs before the callback, so the stored user and tokens exist
                        // by the time the listener reads them.
                        @Override
                        public void onSuccessWithData(int code, String message, JSONObject data, JSONObject context) {
                            super.onSuccessWithData(code, message, data, context);
                            if (listener != null) {
                                listener.onLoginSuccess(parseUser(data), loadingDialog);
                            }
                        }

                        // A success without a data object is treated as a type 1 login failure,
                        // which LoginPresenter does not act on.
                        @Override
                        public void onSuccess(int code, String message, JSONObject context) {
                            super.onSuccess(code, message, context);
                            loadingDialog.dismiss();
                            if (listener != null) {
                                listener.onLoginError(1, message);
                            }
                        }

                        // Transport or server errors only dismiss the dialog; the toast comes from
                        // DefaultHttpCallback and the listener is not called.
                        @Override
                        public void onError(int code, String message) {
                            super.onError(code, message);
                            loadingDialog.dismiss();
                        }
                    });
        } catch (Exception exp) {
            // A failure while building the request, such as from URLEncoder.encode, dismisses the
            // dialog and reports type 1 with an empty message.
            loadingDialog.dismiss();
            if (listener != null) {
                listener.onLoginError(1, "");
            }
            exp.printStackTrace();
        }
    }


    /**
     * @describe：闪验手机号登录
     */
    public void loginByToken(String token) {
        // The token login never shows the dialog itself, yet still passes it to the listener on
        // success.
        try {
            RequestFactory.create()
                    .with(activity)
                    .url(ApiUrls.LOGIN_BY_TOKEN)
                    .desc("嗨玩用户闪验手机号登录")
                    .asLoginRequest()
                    .param("accessToken", token)
                    .param("appId", ApiConfig.appId)
                    .send(new DefaultHttpCallback() {
                        @Override
                        public void onSuccessWithData(int code, String message, JSONObject data, JSONObject context) {
                            super.onSuccessWithData(code, message, data, context);
                            if (listener != null) {
                                listener.onLoginSuccess(parseUser(data), loadingDialog);
                            }
                        }

                        // A success without data reports type 0, which makes LoginPresenter open
                        // the other login page and close the one-key screen; with no onError
                        // override, errors only get the default toast.
                        @Override
                        public void onSuccess(int code, String message, JSONObject context) {
                            super.onSuccess(code, message, context);
                            loadingDialog.dismiss();
                            if (listener != null) {
                                listener.onLoginError(0, message);
                            }
                        }
                    });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * @describe：解析用户信息
     */
    private UserInfoBean parseUser(JSONObject context) {
        // Always returns a non-null bean. If any read throws, the fields set so far are kept, the
        // rest stay unset and the store save is skipped.
        UserInfoBean userInfo = new UserInfoBean();
        try {
            // 解析基础用户信息
            userInfo.setUserStatus(JsonUtils.getInt("userStatus", context));
            userInfo.setUid(JsonUtils.getString("uid", context));
            userInfo.setWelroFenDomainName(JsonUtils.getString("welroFenDomainName", context));
            userInfo.setAllUserGroupID(JsonUtils.getString("allUserGroupID", context));
            userInfo.setImSign(JsonUtils.getString("imSign", context));
            userInfo.setHw(JsonUtils.getInt("hw", context));
            userInfo.setHd(JsonUtils.getString("hd", context));
            // 处理token
            // The server gives lifetimes in seconds (as TokenRefresher reads them); the store takes ms.
            TokenStore.saveLongToken(JsonUtils.getString("longToken", context), JsonUtils.getLong("longExpireTime", context) * 1000L);
            // For example, a shortExpireTime of 7200 is stored as 7,200,000; the long token above
            // uses the same conversion.
            TokenStore.saveShortToken(JsonUtils.getString("shortToken", context), JsonUtils.getLong("shortExpireTime", context) * 1000L);
            // 本地存储用户信息
            UserInfoStore.getInstance().saveUserInfo(userInfo);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return userInfo;
    }


}
