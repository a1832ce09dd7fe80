/*
 * Binds a received text message row. After the base template looks up and fills its views, this
 * class makes the sender's avatar open that sender's profile. On each load it shows the sender's
 * nickname from the message and attaches badges.
 */
package com.cyvaza.havefun.message.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.net.listener.BaseHttpHandler;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;

import com.cyvaza.havefun.message.activity.BaseChatUITemplate;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.tmpl.BaseTmplTextReceiveHolder;

public class CSIMTextReceiveHolder extends BaseTmplTextReceiveHolder<BaseChatUITemplate, HWEntityMessage> {


    public CSIMTextReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getReceTextAvatarView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // The message is read when the click happens, so a reused row opens the profile
                // for the message it holds at that moment.
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        getReceTextNameView().setText(getData().getSenderNickname());
        // true marks the received side; the send holders pass false to the same call.
        BadgeViews.addBadgesWithVisibility((Context) getActivity(), getReceiveTextLevelParentView(), true, getData());
    }
}
