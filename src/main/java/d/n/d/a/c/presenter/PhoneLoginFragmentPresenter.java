/*
 * Drives the phone and verification-code login page on top of LoginPresenter, so phone login
 * results land in the inherited onLoginSuccess and onLoginError. The constructor reads the intent,
 * builds the handler and the code and login tasks, registers a destroy hook, and then binds the
 * views, in that order. Text watchers keep the login button enabled only for an 11-character phone
 * and a code of at least 5 characters. A successful code request starts a countdown carried by
 * handler messages tagged countdownWhat, each re-posting itself one second later with one fewer
 * second.
 */
package d.n.d.a.c.presenter;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.request.ApiUrls;
import d.n.d.a.c.callback.CodeResultCallback;
import d.n.d.a.c.callback.MessageCallback;
import app.login.ui.PhoneValidator;
import app.login.handler.WeakActivityHandler;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.havafun.login.R;

import mage.base.lifecycle.ActivityCallback;
import app.batch.factory.CommandJump;

/**
 * @describe：手机号登录逻辑类
 */

public class PhoneLoginFragmentPresenter extends LoginPresenter implements MessageCallback, CodeResultCallback {

    //消息处理
    public WeakActivityHandler handler;
    //手机号
    public String phone;
    //验证码
    public String code;
    //手机号输入框
    public EditText phoneEdit;
    //验证码输入框
    public EditText codeEdit;
    //获取验证码视图
    public TextView obtainCodeView;
    //登录按钮
    public TextView loginButton;
    //返回按钮布局
    public RelativeLayout backLayout;
    //返回按钮
    public ImageView leftBackIcon;

    //服务协议
    public TextView agreementView;
    //隐私协议
    public TextView privacyView;

    //Intent参数isNoLeftBack
    public String noLeftBackFlag;

    // 验证码请求
    public final CodeRequestTask codeRequestTask;

    //标记消息类型
    public final int countdownWhat = 1011;
    //倒计时
    public final int countdownSeconds = 60;
    //倒计时结束时置为false
    public boolean canRequestCode = true;

    // 手机号登陆业务层
    public PhoneLoginTask phoneLoginTask2;

    /**
     * @describe：构造函数
     */
    public PhoneLoginFragmentPresenter(final ABActivity activity, View contentView) {
        super(activity, contentView);

        // The isNoLeftBack extra is read before initViews, which uses it to show or hide the back
        // icon.
        Intent intent = activity.getIntent();
        if (intent != null) {
            noLeftBackFlag = intent.getStringExtra("isNoLeftBack");
        }

        // 设置防抖
        setInterval(500L);

        // 处理任务
        handler = new WeakActivityHandler(activity, this);

        // 验证码请求任务
        codeRequestTask = new CodeRequestTask(activity, this);

        // The login button goes through this task, with this presenter as its callback.
        phoneLoginTask2 = new PhoneLoginTask(activity, this);

        // 销毁处理引用
        activity.addPageListener(new ActivityCallback() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                if (handler != null) {
                    // Removing pending countdown messages keeps handleMessage from running against
                    // the destroyed page after this point.
                    handler.removeMessages(countdownWhat);
                    handler = null;
                }
                PhoneLoginFragmentPresenter.this.activity = null;
            }

            @Override
            public void onStateChanged(int status) {}
        });

        initViews(contentView);
    }


    /**
     * @describe：初始化视图数据
     */
    public void initViews(View view) {
        phoneEdit = view.findViewById(R.id.login_ed_phone);
        codeEdit = view.findViewById(R.id.login_ed_code);
        obtainCodeView = view.findViewById(R.id.login_tv_obtain_code);

        loginButton = view.findViewById(R.id.login_bt_sure); //确定按钮

        //返回按钮布局
        backLayout = view.findViewById(R.id.login_rl_back);
        //返回按钮
        leftBackIcon = view.findViewById(R.id.iv_left_back);

        agreementView = view.findViewById(R.id.login_tv_service_agreement); //服务协议
        privacyView = view.findViewById(R.id.login_tv_privacy_policy);      //隐私协议

        // All five clickable views share this presenter, and onViewClick dispatches on the view
        // id; the throttle interval set in the constructor applies to all of them.
        backLayout.setOnClickListener(this);
        obtainCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);

        //初始化登录按钮状态为不可用
        loginButton.setClickable(false);

        // Only the exact string "true" shows and enables the back button; a missing extra or any
        // other value hides the icon and makes its layout unclickable.
        if (noLeftBackFlag != null && noLeftBackFlag.equals("true")) { //显示返回按钮
            leftBackIcon.setVisibility(View.VISIBLE);
            backLayout.setClickable(true);
        } else { //隐藏返回按钮
            leftBackIcon.setVisibility(View.GONE);
            backLayout.setClickable(false);
        }

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text uses size 16 and any text uses size 24; each edit in either field
                // re-evaluates the login button.
                if (TextUtils.isEmpty(s.toString())) {
                    phoneEdit.setTextSize(16);
                } else {
                    phoneEdit.setTextSize(24);
                }
                refreshButtonState();
            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    codeEdit.setTextSize(16);
                } else {
                    codeEdit.setTextSize(24);
                }
                refreshButtonState();
            }
        });
    }

    /**
     * @describe：刷新登录按钮的状态
     */
    private void refreshButtonState() {
        // Trimmed lengths decide: phone "13800000000" (11) with code "12345" (5) enables the
        // button, while a 10-character phone or a 4-character code falls through to the disabled
        // style below.
        if (phoneEdit != null) {
            // 存在手机号
            if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim()) && phoneEdit.getText().toString().trim().length() == 11) {
                // 存在验证码
                if (codeEdit != null) {
                    // 存在验证码
                    if (!TextUtils.isEmpty(codeEdit.getText().toString().trim()) && codeEdit.getText().toString().trim().length() >= 5) {
                        // 按钮可用
                        loginButton.setBackground(activity.getDrawable(R.drawable.hw_login_button_sure_bg));
                        loginButton.setTextColor(activity.getResources().getColor(R.color.hw_color_FFFFFF));
                        loginButton.setClickable(true);
                        return;
                    }
                }
            }
        }

        // Reached for every case that misses the enabled branch, including a null input field.
        loginButton.setBackground(activity.getDrawable(R.drawable.hw_login_button_false_bg));
        loginButton.setTextColor(activity.getResources().getColor(R.color.hw_color_484E66));
        // 按钮不可用
        loginButton.setClickable(false);
    }

    // 验证码发送成功，启动倒计时
    @Override
    public void onCodeSent() {
        // The first tick carries 60 seconds and is handled right away; handleMessage then
        // schedules the rest.
        Message message = new Message();
        message.arg1 = countdownSeconds;
        message.what = countdownWhat;
        handler.sendMessage(message);
    }

    // 获取验证码失败
    @Override
    public void onCodeError(String errorMsg) {

    }

    /**
     * @describe：读取输入框信息
     */
    public void readInputs() {
        // Both values are trimmed, matching the trimmed lengths refreshButtonState checks.
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
    }

    /**
     * @describe：获取验证码
     */
    public void onObtainCodeClicked() {
        // The phone is read fresh and validated by PhoneValidator before any code request is sent.
        readInputs();
        // 校验手机号合法性
        if (PhoneValidator.isValidPhone(activity, phone)) {
            // 检验通过，开始获取验证码
            codeRequestTask.requestCode(phone);
        }
    }


    /**
     * @describe：消息回调
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == countdownWhat) {
            obtainCodeView.setText(msg.arg1 + "s");
            // Counting from 60, the label shows 60s, 59s … 0s one second apart. The 0 tick
            // immediately replaces 0s with the retry text and makes the view clickable again.
            if (msg.arg1 == 0) {
                obtainCodeView.setClickable(true);
                obtainCodeView.setText("重新获取");
                canRequestCode = false;
                obtainCodeView.setBackground(activity.getResources().getDrawable(R.drawable.hw_login_cyvaza_verification_code_red_bg));
                obtainCodeView.setTextColor(activity.getResources().getColor(R.color.hw_color_FFFFFF));
            } else {
                // The view stays unclickable while ticks remain, which keeps a second code request
                // from starting mid-countdown.
                obtainCodeView.setClickable(false);
                Message message = new Message();
                // Each tick posts the next with arg1 one lower after 1000 ms, so the chain ends
                // when arg1 reaches 0.
                message.arg1 = msg.arg1 - 1;
                message.what = countdownWhat;
                handler.sendMessageDelayed(message, 1000L);
                obtainCodeView.setBackground(activity.getResources().getDrawable(R.drawable.hw_login_cyvaza_verification_code_red_bg));
                obtainCodeView.setTextColor(activity.getResources().getColor(R.color.hw_color_484E66));
            }
        }
    }

    /**
     * @describe：点击事件
     */
    @Override
    public void onViewClick(View v) {
        // The inherited onViewClick does nothing; the branches below dispatch on the view id.
        super.onViewClick(v);
        // 点击获取验证码
        if (v.getId() == R.id.login_tv_obtain_code) {
            onObtainCodeClicked();
        } else if (v.getId() == R.id.login_bt_sure) {
            // Both inputs are reread and checked together before the phone login request.
            readInputs();
            if (PhoneValidator.isValidPhoneAndCode(activity, phone, code)) {
                phoneLoginTask2.loginByPhone(phone, code);
            }
        } else if (v.getId() == R.id.login_rl_back) { //返回
            // Back only finishes the activity; its layout is clickable only when the back icon is
            // shown.
            activity.finish();
        } else if (v.getId() == R.id.login_tv_service_agreement) { //服务协议
            // The agreement and privacy links open the same browser command with a different url
            // and title.
            CommandJump.forCommand("LSDK_WebBrowser").put("url", ApiUrls.SERVICE_AGREEMENT).put("title", "服务协议").go(activity);
        } else if (v.getId() == R.id.login_tv_privacy_policy) { //隐私协议
            CommandJump.forCommand("LSDK_WebBrowser").put("url", ApiUrls.PRIVACY_POLICY).put("title", "隐私政策").go(activity);
        }
    }
}
