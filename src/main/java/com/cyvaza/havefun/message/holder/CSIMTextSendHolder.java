/*
 * Binds a sent text message row. The error icon resends the message through the chat activity, and
 * the avatar opens the sender's profile. On each load the row is labelled with the signed-in
 * user's nickname when one is set, and badges are added.
 */
package com.cyvaza.havefun.message.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.net.listener.BaseHttpHandler;
import app.util.CommonUtils;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;
import userstore.UserInfoStore;

import com.cyvaza.havefun.message.activity.BaseChatUITemplate;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.tmpl.BaseTmplTextSendHolder;

public class CSIMTextSendHolder extends BaseTmplTextSendHolder<BaseChatUITemplate, HWEntityMessage> {


    public CSIMTextSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {

        super.findViews();

        getSendTextErrorView().setOnClickListener(new BaseHttpHandler() {

            @Override
            public void onViewClick(View v) {
                // The new creation time and status 1 are written before resendMessage, so the
                // activity receives a message that already carries them.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                // getAdapterPosition is read at click time, so it gives the row's current place in
                // the list.
                getActivity().resendMessage(getData(), getAdapterPosition());
            }
        });


        getSendTextAvatarView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        // A signed-in user with a non-blank nickname shows that nickname. A null user or a blank
        // nickname falls back to the message's sender nickname; for example, a nickname of ""
        // shows getSenderNickname.
        if (UserInfoStore.getInstance().getCurrentUser() != null) {

            if (CommonUtils.isBlank(UserInfoStore.getInstance().getCurrentUser().getNickname())) {
                getSendTextNameView().setText(getData().getSenderNickname());
            } else {
                getSendTextNameView().setText(UserInfoStore.getInstance().getCurrentUser().getNickname());
            }
        } else {
            getSendTextNameView().setText(getData().getSenderNickname());
        }
        // false marks the sent side, where the receive holders pass true.
        BadgeViews.addBadgesWithVisibility((Context) getActivity(), getSendTextLevelParentView(), false, getData());
    }

}
