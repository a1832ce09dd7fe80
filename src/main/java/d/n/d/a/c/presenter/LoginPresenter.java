/*
 * Central handler for login results: it owns a PhoneLoginTask and a UserInfoTask, and both call
 * back into it. A login with user status 1 finishes here and routes to one of two entry commands,
 * chosen by the last character of hd. Status 2 first fetches the profile, and that fetch's success
 * opens the main page. Both finished paths broadcast action_login_success.
 */
package d.n.d.a.c.presenter;

import android.content.Intent;
import android.view.View;

import dialogs.LoadingDialog;
import d.n.d.a.c.callback.LoginResultCallback;
import d.n.d.a.c.callback.SimpleResultCallback;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.havefun.framework.bean.UserInfoBean;

import app.ui.listener.ThrottledClickListener;
import app.batch.factory.BatchFactory;
import app.batch.factory.CommandJump;
import app.util.CommonUtils;

/**
 * @describe：登录请求统一处理
 */

public class LoginPresenter extends ThrottledClickListener implements LoginResultCallback, SimpleResultCallback {

    public ABActivity activity;

    //hd末位是否为1
    public boolean isHdEnabled;

    // 登录后获取用户信息，业务层
    public final UserInfoTask userInfoTask;

    // 登陆请求处理
    public PhoneLoginTask phoneLoginTask;

    public LoginPresenter(ABActivity activity, View view) {
        this.activity = activity;

        // 设置防抖处理
        setInterval(500L);

        // Both tasks receive this presenter as their callback, so their results arrive in the
        // methods below.
        phoneLoginTask = new PhoneLoginTask(activity, this);

        userInfoTask = new UserInfoTask(activity, this);
    }


    @Override
    public void onViewClick(View v) {

    }


    /**
     * @describe：登录返回成功
     */
    @Override
    public void onLoginSuccess(UserInfoBean result, LoadingDialog dialog) {
        //用户状态为1时直接完成登录，为2时再请求用户资料
        if (result.getUserStatus() == 1) {
            dialog.dismiss();

            //根据hd的末位数字决定入口
            if (!CommonUtils.isBlank(result.getHd())) {
                try {
                    // Takes the last character of hd. For "A21" it is "1", so isHdEnabled becomes
                    // true; for "12" it is "2", and for "7x" it is not a digit, so both give
                    // false.
                    String hd = result.getHd().substring(result.getHd().length() - 1);
                    if (Character.isDigit(hd.charAt(0))) {
                        if (Integer.parseInt(hd) == 1) {
                            isHdEnabled = true;
                        } else {
                            isHdEnabled = false;
                        }
                    } else {
                        isHdEnabled = false;
                    }
                } catch (Exception e) {
                    isHdEnabled = false;
                    e.printStackTrace();
                }
            } else {
                isHdEnabled = false;
            }

            if (isHdEnabled) {
                BatchFactory.create("login_1004").go(activity);
            } else {
                BatchFactory.create("login_1003").go(activity);
            }

            //通知登录成功
            activity.sendBroadcast(new Intent("action_login_success"));
        } else if (result.getUserStatus() == 2) {
            // The dialog is passed on still showing, and UserInfoTask dismisses it when the
            // profile request ends; statuses other than 1 and 2 take neither branch.
            userInfoTask.fetchUserInfo(result, dialog);
        }

    }

    /**
     * @describe：登录返回失败
     */
    @Override
    public void onLoginError(int type, String errorMsg) {
        try {
            // Type 0 comes from the token login in PhoneLoginTask; type 1 from phone login is not
            // acted on here.
            if (type == 0) {
                //其他方式登录
                CommandJump.forCommand("HWLoginOtherActivity").go(activity);
                OneKeyLoginManager.getInstance().finishAuthActivity();
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取用户信息成功，然后直接进入主页
    @Override
    public void onSuccess() {
        // 跳转到主界面
        CommandJump.forCommand("HW_Main").go(activity);

        // 通知登录成功
        activity.sendBroadcast(new Intent("action_login_success"));
    }

    //获取用户信息失败
    @Override
    public void onError(String errorMsg) {
        try {
            // Profile failure only hides the one-key login loading indicator, and the catch keeps
            // a failure there from escaping.
            OneKeyLoginManager.getInstance().setLoadingVisibility(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
