/*
 * A user card dialog for a chat peer. onCreate inflates the layout, wires the two buttons and
 * starts loadUser, whose response fills nickname and its label. The call button passes nickname to
 * the listener only after that request has succeeded, because nickname stays empty until then; the
 * profile button needs only uid. Both buttons dismiss the dialog before they act.
 */
package com.cyvaza.havefun.message.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.havefun.message.R;

import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.response.ResponseHandler;
import app.util.JsonUtils;
import chat.util.HWChatLauncher;

import org.json.JSONObject;

/**
 * 聊天里的用户资料卡：显示对方昵称（用户资料接口），可 @TA（交给 OnCallUserListener）或打开主页
 */
public class ChatUserDataCardDialog extends Dialog {

    public interface OnCallUserListener {
        void onUserCalled(String nickname);
    }

    public Activity activity;
    public String uid;
    public OnCallUserListener listener;
    /**
     * Starts empty and is set only by a successful load, which keeps the call button inert while
     * loading and after an error.
     */
    public String nickname = "";
    public TextView nicknameView;

    public ChatUserDataCardDialog(Activity activity, String uid, OnCallUserListener listener) {
        super(activity);
        this.activity = activity;
        this.uid = uid;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_im_chat_user_card_dialog);
        nicknameView = findViewById(R.id.im_user_card_nickname);
        findViewById(R.id.im_user_card_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The empty check stops an @ with no name while the request is pending or after it
                // failed; with a null listener the button only closes the dialog.
                if (listener != null && !TextUtils.isEmpty(nickname)) {
                    listener.onUserCalled(nickname);
                }
            }
        });
        findViewById(R.id.im_user_card_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                HWChatLauncher.openUserInfo(activity, uid);
            }
        });
        loadUser();
    }

    /**
     * 读取对方资料
     */
    public void loadUser() {
        // Sent from onCreate after nicknameView has been found, so the success handler has a view
        // to write to; the request is bound to activity as its context.
        HwRequestFactory.createAgentRequest("POST")
                .bindContext(activity)
                .setRequestDesc("用户资料卡")
                .setUrl(ApiUrls.USER_INFO)
                .addTokenParam()
                .addParam("uid", uid)
                .send(new ResponseHandler() {
                    @Override
                    public void onSuccessWithData(int code, String reason, JSONObject data, JSONObject json) {
                        // The nickName field of data becomes both the stored name and the shown
                        // text.
                        nickname = JsonUtils.getString("nickName", data);
                        nicknameView.setText(nickname);
                    }

                    @Override
                    public void onSuccess(int code, String reason, JSONObject json) {
                    }

                    @Override
                    public void onNetworkError(String reason) {
                        // Each error path puts the reason text where the name would go but leaves
                        // nickname empty.
                        showLoadError(reason);
                    }

                    @Override
                    public void onAuthError(String reason) {
                        showLoadError(reason);
                    }

                    @Override
                    public void onServerError(String reason) {
                        showLoadError(reason);
                    }
                });
    }

    private void showLoadError(String reason) {
        // The guard keeps an error that arrives before onCreate has found the view from writing to
        // a null field.
        if (nicknameView != null) {
            nicknameView.setText(reason);
        }
    }
}
