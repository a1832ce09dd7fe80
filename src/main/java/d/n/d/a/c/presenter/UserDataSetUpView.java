/*
 * Drives the older profile setup screen, which asks only for gender: tapping an icon restyles both
 * icons and records "1" or "2", and confirm sends that value through ProfileSetter.updateGender.
 * On success ProfileSetter hands its open dialog to onSuccess(LoadingDialog), which passes it and
 * the stored user info to UserInfoTask. The no-argument onSuccess then opens HW_Main, broadcasts
 * action_login_success and finishes the activity.
 */
package d.n.d.a.c.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import dialogs.LoadingDialog;
import userstore.UserInfoStore;
import app.util2.ToastUtils;
import d.n.d.a.c.callback.SimpleResultCallback;
import d.n.d.a.c.callback.TokenResultCallback;
import app.batch.factory.CommandJump;

import com.cyvaza.havafun.login.R;
import com.cyvaza.havafun.login.shanyan.activity.LGUserDataSetUpActivity;

/**
 * FUNCTION： 个人资料设置页面
 */
public class UserDataSetUpView implements View.OnClickListener, TokenResultCallback, SimpleResultCallback {


    public Button confirmButton;
    public TextView womanText, manText;
    public ImageView manIcon, womanIcon;
    public LGUserDataSetUpActivity activity;

    public ProfileSetter profileSetter;
    public final UserInfoTask loginRequester;
    /**
     * Starts empty, so confirm without a gender tap shows the choose-gender toast instead of
     * sending.
     */
    public String gender = "";

    public UserDataSetUpView(LGUserDataSetUpActivity activity, View rootView) {
        this.activity = activity;
        loginRequester = new UserInfoTask(activity, this);
        bindViews(rootView);
        // Creates the ProfileSetter that confirm uses, with this view as its result callback.
        initProfileSetter();
    }

    private void bindViews(View rootView) {
        confirmButton = (Button) rootView.findViewById(R.id.login_set_up_bt_sure);
        manIcon = (ImageView) rootView.findViewById(R.id.login_set_up_iv_man);
        womanIcon = (ImageView) rootView.findViewById(R.id.login_set_up_iv_woman);
        manText = (TextView) rootView.findViewById(R.id.login_set_up_tv_man);
        womanText = (TextView) rootView.findViewById(R.id.login_set_up_tv_woman);

        manIcon.setOnClickListener(this);
        womanIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initProfileSetter() {
        profileSetter = new ProfileSetter(activity, this);
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.login_set_up_iv_man) {
                manIcon.setBackgroundResource(R.drawable.login_icon_user_set_up_man_true);
                womanIcon.setBackgroundResource(R.drawable.login_icon_user_set_up_man_false);
                gender = "1";
            } else if (v.getId() == R.id.login_set_up_iv_woman) {
                manIcon.setBackgroundResource(R.drawable.login_icon_user_set_up_woman_false);
                womanIcon.setBackgroundResource(R.drawable.login_icon_user_set_up_woman_true);
                gender = "2";
            } else if (v.getId() == R.id.login_set_up_bt_sure) {//完成
                // TextUtils.isEmpty also treats null as empty, so the check passes once an icon
                // tap has stored "1" or "2".
                if (gender == null || TextUtils.isEmpty(gender)) {
                    ToastUtils.showToast(activity, "请选择您的性别");
                } else {
                    profileSetter.updateGender(gender);
                }
            }
        } catch (Exception e) {
            // Exceptions during a tap are printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(LoadingDialog loadingDialog) {
        // Same hand-off as the newer setup view: the dialog opened by ProfileSetter stays open for
        // UserInfoTask.
        loginRequester.fetchUserInfo(UserInfoStore.getInstance().loadUserInfo(), loadingDialog);
    }

    @Override
    public void onSuccess() {
        CommandJump.forCommand("HW_Main").navigate(activity);
        activity.sendBroadcast(new Intent("action_login_success"));
        activity.finish();
    }

    /**
     * Left empty, so errors reported here are not shown.
     */
    @Override
    public void onError(String errorMsg) {
    }
}
