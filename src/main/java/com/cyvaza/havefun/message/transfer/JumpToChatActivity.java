/*
 * Opens a chat screen from intent extras and then removes itself. onCreate makes the window
 * transparent and copies "userID", "nickname" and "avatar" into an HWChatUser. It passes that user
 * and "chatType" to HWChatLauncher.openChat, then schedules finish 600 ms later. The other
 * lifecycle overrides only log under the tag "LLL".
 */
package com.cyvaza.havefun.message.transfer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;

import app.jump.IntentUtils;
import app.log.MageLog;

import com.cyvaza.havefun.message.R;
import com.cyvaza.havefun.message.bean.HWChatUser;

import chat.util.HWChatLauncher;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class JumpToChatActivity extends ABUniversalActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(getResColor(R.color.color_skin_bg));

        setupWindow();
        MageLog.debugWithTag("LLL","JumpToChatActivity onCreate");
        // The extra keys are case-sensitive and must match what the caller put in the intent; a
        // missing key yields whatever IntentUtils returns for it.
        String userId = IntentUtils.getStringExtra("userID", getIntent());
        String nickName = IntentUtils.getStringExtra("nickname", getIntent());
        String avatar = IntentUtils.getStringExtra("avatar", getIntent());
        String chatType = IntentUtils.getStringExtra("chatType", getIntent());

        HWChatUser user_data = new HWChatUser();
        user_data.setUid(userId);
        user_data.setNickname(nickName);
        user_data.setAvatar(avatar);
        new HWChatLauncher(this).openChat(user_data, chatType);

        // The emitted value only serves as a timer: it waits 600 ms on the io scheduler, is
        // delivered on the main thread, and then the activity finishes. The returned subscription
        // is not stored, so nothing here cancels it if the activity is destroyed first.
        Observable.just("delay")
                .subscribeOn(Schedulers.io())
                .delay(600, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        finish();
                    }
                });
    }

    @Override
    public void handleRequestParams(JSONObject jsonObject) {

    }

    /**
     * The trampoline shows nothing of its own: a transparent window.
     */
    private void setupWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MageLog.debugWithTag("LLL","JumpToChatActivity onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        MageLog.debugWithTag("LLL","JumpToChatActivity onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        MageLog.debugWithTag("LLL","JumpToChatActivity onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        MageLog.debugWithTag("LLL","JumpToChatActivity onStop");
    }
}
