/*
 * Fetches the profile after a login that returned user status 2, merges it into the user already
 * saved locally, and then reports to a SimpleResultCallback. The request needs the uid, a fixed
 * list of field ids and a query_sign derived from that uid. On success it also updates the
 * analytics account. Every response path dismisses the optional dialog before calling the
 * listener, and transport errors also toast through DefaultHttpCallback.
 */
package d.n.d.a.c.presenter;

import app.net.request.ApiUrls;
import app.modules.framework.common.net.RequestFactory;
import userstore.UserInfoStore;
import app.util2.UidHelper;
import dialogs.LoadingDialog;
import d.n.d.a.c.callback.SimpleResultCallback;

import syvelio.app.base.activities.ABActivity;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.cyvaza.havefun.framework.bean.UserInfoBean;

import app.util.CommonUtils;
import app.util.JsonUtils;

import org.json.JSONObject;

/**
 * @describe：用户资料请求封装类
 */

public class UserInfoTask {

    public SimpleResultCallback listener;

    public final ABActivity activity;

    /**
     * No dialog is created here; the caller supplies one for each fetch.
     */
    public UserInfoTask(ABActivity activity, SimpleResultCallback listener) {
        this.listener = listener;
        this.activity = activity;
    }


    /**
     * @describe：登录成功以后，请求用户资料
     */
    public void fetchUserInfo(UserInfoBean user, LoadingDialog dialog) {
        try {
            // A failure while building the request is only printed, and no callback runs.
            RequestFactory.create()
                    .with(activity)
                    .url(ApiUrls.USER_INFO)
                    .desc("登录成功获取用户资料")
                    .param("uid", user.getUid())
                    .param("fields", "[2,3,5,8,21,1002,1003,1010,117,115,221,2004,6003,7203,7204,7205,7206,7207]")
                    .param("query_sign", UidHelper.ResourceUtils.generateUid(user.getUid()))
                    .asProfileRequest()
                    .send(new DefaultHttpCallback() {
                        @Override
                        public void onSuccessWithData(int code, String message, JSONObject data, JSONObject context) {
                            super.onSuccessWithData(code, message, data, context);

                            // 隐藏加载中
                            if (dialog != null) {
                                // The dialog may be null, hence the checks on every path.
                                dialog.dismiss();
                            }

                            // 取出之前已保存的数据，把这次取出来的数据补充到之前的用户对象
                            UserInfoBean oldUser = UserInfoStore.getInstance().loadUserInfo();
                            // The stored user was saved by PhoneLoginTask.parseUser before this
                            // request, so uid, hw and hd are already present. The user parameter
                            // only supplies the uid and is shadowed by this local.
                            UserInfoBean user = oldUser;

                            // Only profile fields are overwritten; login fields such as userStatus
                            // and hd keep their stored values.
                            user.setAvatar(JsonUtils.getString("avatar", data));
                            user.setNickname(JsonUtils.getString("nickName", data));
                            user.setHwId(JsonUtils.getString("hwId", data));
                            user.setProvinceName(JsonUtils.getString("province", data));
                            user.setCityName(JsonUtils.getString("city", data));
                            user.setCompleteForBaseInfo(JsonUtils.getBoolean("isCompleteForBaseInfo", data));
                            user.setSex(JsonUtils.getString("sex", data));
                            user.setIsIdCardAuth(JsonUtils.getString("isIdCardAuth", data));
                            user.setIsNameAuth(JsonUtils.getString("isNameAuth", data));
                            user.setSelfIntroduction(JsonUtils.getString("selfIntroduction", data));
                            user.setBirthday(JsonUtils.getString("birthday", data));
                            user.setAge(JsonUtils.getString("age", data));
                            user.setFansCount(JsonUtils.getString("fansCount", data));
                            user.setFollowedCount(JsonUtils.getString("followedCount", data));
                            user.setPhoneVerified(JsonUtils.getString("phoneVerified", data));

                            // 更新本地用户数据
                            UserInfoStore.getInstance().saveUserInfo(user);

                            // 更新统计的用户账号
                            if (!CommonUtils.isBlank(user.getHwId()) && !CommonUtils.isBlank(user.getUid())) {
                                // Runs only when both hwId and uid are non-blank. An even hw only
                                // updates the account, while an odd hw registers the hwId first:
                                // hw 4 gives one call, and hw 3 gives userRegister then
                                // updateUserAccount.
                                if (user.getHw() % 2 == 0) {
                                    MANServiceProvider.getService().getMANAnalytics()
                                            .updateUserAccount(user.getHwId(), user.getUid());
                                } else {
                                    MANService manService = MANServiceProvider.getService();
                                    manService.getMANAnalytics().userRegister(user.getHwId());
                                    manService.getMANAnalytics()
                                            .updateUserAccount(user.getHwId(), user.getUid());
                                }
                            }

                            // 回传成功状态
                            if (listener != null) {
                                // LoginPresenter's onSuccess then opens the main page and
                                // broadcasts the login success.
                                listener.onSuccess();
                            }
                        }

                        // A success without data counts as a profile failure and reports the
                        // server message.
                        @Override
                        public void onSuccess(int code, String message, JSONObject context) {
                            super.onSuccess(code, message, context);

                            // 隐藏加载中
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // 请求失败
                            if (listener != null) {
                                listener.onError(message);
                            }
                        }

                        @Override
                        public void onError(int code, String message) {
                            // super shows the toast before the dialog is dismissed, and the
                            // listener receives the same message.
                            super.onError(code, message);

                            // 隐藏加载中
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            // 请求失败
                            if (listener != null) {
                                listener.onError(message);
                            }
                        }
                    });
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }


}
