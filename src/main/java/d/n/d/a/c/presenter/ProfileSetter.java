/*
 * Sends the post-login profile form to SET_PROFILE_URL as a token-bearing POST, either gender
 * alone or gender with a nickname, showing one shared loading dialog while the request runs. Both
 * update methods use the same kind of response listener: a data-bearing success marks the stored
 * user info with status 2 and hands the still-open dialog to the TokenResultCallback, while the
 * other outcomes dismiss the dialog.
 */
package d.n.d.a.c.presenter;

import dialogs.LoadingDialog;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import userstore.UserInfoStore;
import d.n.d.a.c.callback.TokenResultCallback;
import syvelio.app.base.activities.ABActivity;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import org.json.JSONObject;

/**
 * 个人资料保存
 */

public class ProfileSetter {

    public final ABActivity activity;

    /**
     * May be null; the listener then skips the stored-status update and every callback call.
     */
    public TokenResultCallback callback;

    public LoadingDialog loadingDialog;

    /**
     * @param activity 窗口
     * @param callback 用户登录结果返回之后的回调
     */
    public ProfileSetter(ABActivity activity, TokenResultCallback callback) {
        this.callback = callback;
        this.activity = activity;
        // One dialog instance serves both update methods and is later passed on to
        // callback.onSuccess.
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * 更新性别
     */
    public void updateGender(String gender) {
        try {
            loadingDialog.show(activity);
            // Any exception while building or sending the request is printed and swallowed here.
            HwRequestFactory
                    .post()
                    .bind(this.activity)
                    .setUrl(ApiUrls.SET_PROFILE_URL)
                    .setRequestDesc("登录成功后个人资料设置")
                    .addParam("gender", gender)
                    .addTokenParam()
                    .send(createProfileListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新性别和昵称
     */
    public void updateProfile(String gender, String nickName) {
        try {
            loadingDialog.show(activity);
            HwRequestFactory
                    .post()
                    .bind(this.activity)
                    .setUrl(ApiUrls.SET_PROFILE_URL)
                    .setRequestDesc("登录成功后个人资料设置")
                    .addParam("gender", gender)
                    .addParam("nick_name", nickName)
                    .addTokenParam()
                    .send(createProfileListener());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a new listener per request; it reads the callback and loadingDialog fields when the
     * response arrives, not when it is created.
     */
    private DefaultHttpCallback createProfileListener() {
        // 资料提交结果的回调
        return new DefaultHttpCallback() {

            @Override
            public void onSuccessWithData(int responseCode, String responseString, JSONObject rootData, JSONObject extra) {
                super.onSuccessWithData(responseCode, responseString, rootData, extra);
                // The dialog is not dismissed on this path; it is handed to callback.onSuccess,
                // which takes over closing it.
                if (callback != null) {
                    // 更新本地用户状态
                    UserInfoBean userInfo = UserInfoStore.getInstance().loadUserInfo();
                    // Status 2 is written back through UserInfoStore before the callback runs, so
                    // code reached from callback.onSuccess reads the updated record.
                    userInfo.setUserStatus(2);
                    UserInfoStore.getInstance().saveUserInfo(userInfo);
                    // 回调回去
                    callback.onSuccess(loadingDialog);
                }

            }

            @Override
            public void onSuccess(int responseCode, String responseString, JSONObject rootData) {
                super.onSuccess(responseCode, responseString, rootData);
                // On failure the dialog is closed and responseString is forwarded through
                // onError.
                loadingDialog.dismiss();
                if (callback != null) {
                    callback.onError(responseString);
                }
            }

            @Override
            public void onError(int responseCode, String responseString) {
                super.onError(responseCode, responseString);
                // Unlike onSuccess, this path does not notify the callback; only the dialog is
                // closed.
                loadingDialog.dismiss();
            }
        };
    }
}
