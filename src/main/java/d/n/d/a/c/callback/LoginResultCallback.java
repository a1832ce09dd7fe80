package d.n.d.a.c.callback;

import dialogs.LoadingDialog;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

/**
 * @describe：登录请求结果回调接口
 */

public interface LoginResultCallback {

    //登录成功的回调
    void onLoginSuccess(UserInfoBean result, LoadingDialog dialog);

    //登录失败的回调
    void onLoginError(int type, String errorMsg);

}
