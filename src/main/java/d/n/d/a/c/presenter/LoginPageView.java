/*
 * Runs the one-tap phone login screen: the constructor wires the controls, posts a page-visit
 * report, shows a loading dialog and asks OneKeyLoginManager to prefetch the phone number. The
 * prefetch callback closes the dialog and then either opens the SDK authorization page or shows
 * the local fallback controls. The authorization listeners pass a returned token to
 * PhoneLoginTask, or close the page and route to the HWLoginOtherActivity command. Button and link
 * clicks reach onClick through this object, and the parent presenter's handler runs before the
 * routing here.
 */
package d.n.d.a.c.presenter;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import dialogs.LoadingDialog;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import d.n.d.a.c.callback.LoginResultCallback;
import app.login.handler.ViewReadyListener;
import app.login.ui.LoginDialogFactory;
import syvelio.app.base.activities.ABActivity;
import app.batch.factory.CommandJump;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

import com.cyvaza.havafun.login.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own controls and, through LoginResultCallback, as the result
 * receiver handed to PhoneLoginTask.
 */
public class LoginPageView extends LoginPresenter implements LoginResultCallback {

    public Button loginButton;
    public LinearLayout loginLayout;
    public TextView serviceAgreementText;// 协议
    public TextView privacyPolicyText;// 政策

    /**
     * Shown in the constructor and dismissed only in the prefetch callback, whatever code that
     * callback reports.
     */
    public final LoadingDialog loadingDialog;

    /**
     * Created with this object as its LoginResultCallback; the authorization listener calls
     * loginByToken on it once a token is parsed.
     */
    public PhoneLoginTask loginRequester;  // 负责发起网络请求

    public LoginPageView(final ABActivity activity, View rootView) {
        super(activity, rootView);
        bindViews(rootView);
        reportLoginPage();

        loginRequester = new PhoneLoginTask(activity, this);

        loadingDialog = new LoadingDialog(activity);
        // Shown before the prefetch starts, so it covers the wait until the prefetch callback
        // dismisses it.
        loadingDialog.show(activity);
        prefetchPhoneNumber();

        // Registers the authorization page layout built by LoginDialogFactory; onViewReady
        // receives that page's root view, so ll_other_phone is looked up there and not in this
        // page's rootView.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(LoginDialogFactory.createLoginDialog(activity, new ViewReadyListener() {
            @Override
            public void onViewReady(View rootView) {
                LinearLayout otherPhoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_other_phone);
                otherPhoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unlike the bt_login path in onClick, this jump passes isNoLeftBack as
                        // the string "true".
                        CommandJump.forCommand("HWLoginOtherActivity")
                                .putParam("isNoLeftBack", "true")
                                .navigate(activity);
                    }
                });
            }
        }));
    }

    /**
     * 页面控件
     */
    private void bindViews(View rootView) {
        loginButton = (Button) rootView.findViewById(R.id.bt_login);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_view);
        serviceAgreementText = (TextView) rootView.findViewById(R.id.login_tv_service_agreement);
        privacyPolicyText = (TextView) rootView.findViewById(R.id.login_tv_privacy_policy);

        // All three controls share this object as listener, so their clicks arrive in onClick and
        // are told apart by view id.
        loginButton.setOnClickListener(this);
        serviceAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
    }

    /**
     * Hides the fallback button and layout while the SDK authorization page is being opened or
     * shown; showLoginViews restores both when the prefetch or the page launch reports another
     * code.
     */
    private void hideLoginViews() {
        loginButton.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
    }

    private void showLoginViews() {
        loginButton.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 取号
     */
    private void prefetchPhoneNumber() {
        // 预登录回调
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int callBackCode, String result) {
                Log.e("VVV", "预取号SplashActivity： code==" + callBackCode + "   result==" + result);
                // The dialog is closed before branching, so it goes away for every code; 1022
                // continues to requestLoginPermission, and any other code leaves the fallback
                // controls visible.
                loadingDialog.dismiss();
                if (callBackCode == 1022) {
                    hideLoginViews();
                    // 拉起授权页面
                    requestLoginPermission();
                } else {
                    // 预取失败(显示UI，用户可以点击其它登录方式)
                    showLoginViews();
                }
            }
        });
    }

    /**
     * 拉起授权页面
     */
    private void requestLoginPermission() {
        // 拉起授权页请求
        OneKeyLoginManager.getInstance().openLoginAuth(
                false,
                new OpenLoginAuthListener() {
                    @Override
                    public void getOpenLoginAuthStatus(int callBackCode, String result) {
                        // Only 1000 keeps the controls hidden. Any other code restores them and
                        // calls finishAuthActivity(), as the back and failure paths below also do.
                        if (1000 == callBackCode) {
                            Log.e("VVV", "拉起授权页成功： code==" + callBackCode + "   result==" + result);
                            hideLoginViews();

                        } else {
                            // 调起失败(显示UI，用户可以点击其它登录方式)
                            Log.e("VVV", "拉起授权页失败： code==" + callBackCode + "   result==" + result);
                            showLoginViews();
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                        }
                    }
                },
                new OneKeyLoginListener() {
                    @Override
                    public void getOneKeyLoginStatus(int callBackCode, String result) {
                        // 用户点击授权页的返回处理
                        if (1011 == callBackCode) {
                            // 关闭授权页
                            Log.e("VVV", "用户点击授权页返回： code==" + callBackCode + "   result==" + result);
                            // After finishAuthActivity(), the activity is finished, so going back from that
                            // screen leaves the login page entirely.
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            activity.finish();

                        } else if (1000 == callBackCode) {
                            // 用户点击登录按钮的回调处理
                            Log.e("VVV", "用户点击登录获取token成功： code==" + callBackCode);
                            try {
                                // The SDK loading indicator is switched on before parsing; if
                                // result is not JSON or has no "token" string, the exception is
                                // printed and loginByToken is not called.
                                OneKeyLoginManager.getInstance().setLoadingVisibility(true);
                                JSONObject obj = new JSONObject(result);
                                String token = obj.getString("token");
                                loginRequester.loginByToken(token);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // 用户点击登录按钮的回调处理
                            Log.e("VVV", "用户点击登录获取token失败： code==" + callBackCode + "   result==" + result);
                            // Any code other than 1011 or 1000 sends the user to the
                            // HWLoginOtherActivity command first, then closes the authorization
                            // page and this activity.
                            CommandJump.forCommand("HWLoginOtherActivity").navigate(activity);
                            OneKeyLoginManager.getInstance().finishAuthActivity();

                            activity.finish();
                        }
                    }
                });
    }

    public void reportLoginPage() {
        try {
            // Reports the page visit without waiting on it: the callbacks only defer to
            // DefaultHttpCallback, so the response does not change the login flow.
            HwRequestFactory.post()
                    .bind(activity)
                    .setUrl(ApiUrls.LOGIN_PAGE_URL)
                    .bind(activity)
                    .setRequestDesc("登录页调用")
                    .addAppParams()
                    .send(new DefaultHttpCallback() {

                        @Override
                        public void onSuccessWithData(int responseCode, String responseString, JSONObject result, JSONObject extra) {
                            super.onSuccessWithData(responseCode, responseString, result, extra);
                        }

                        @Override
                        public void onSuccess(int responseCode, String responseString, JSONObject result) {
                            super.onSuccess(responseCode, responseString, result);
                        }

                        @Override
                        public void onError(int responseCode, String responseString) {
                            super.onError(responseCode, responseString);
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or sending the report are printed and swallowed, so a
            // failed report does not stop the constructor.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The parent presenter's handler runs first; the branches below add navigation for the
        // three ids bound in bindViews.
        super.onClick(v);
        if (v.getId() == R.id.bt_login) {
            CommandJump.forCommand("HWLoginOtherActivity").navigate(activity);
        } else if (v.getId() == R.id.login_tv_service_agreement) {// 服务协议
            // Both links open the LSDK_WebBrowser command with a page url and a title; they differ
            // only in those two parameters.
            CommandJump.forCommand("LSDK_WebBrowser").putParam("url", ApiUrls.SERVICE_AGREEMENT_URL).putParam("title", "服务协议").navigate(activity);
        } else if (v.getId() == R.id.login_tv_privacy_policy) {// 隐私政策
            CommandJump.forCommand("LSDK_WebBrowser").putParam("url", ApiUrls.PRIVACY_POLICY_URL).putParam("title", "隐私政策").navigate(activity);
        }
    }

}
