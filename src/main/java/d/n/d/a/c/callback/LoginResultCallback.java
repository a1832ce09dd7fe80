package d.n.d.a.c.callback;

import app.modules.framework.common.widget.LoadingHelper;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

/**
 * @describe：登录请求结果回调接口
 */

public interface LoginResultCallback {

    //登录成功的回调
    void onLoginSuccess(UserInfoBean result, LoadingHelper dialog);

    //登录失败的回调
    void onLoginError(int type, String errorMsg);

}
