/*
 * Renders a sent voice message in a group chat on top of the audio send template. findViews wires
 * the avatar to the sender's profile and the error view to a retry stamp. loadData shows the
 * logged-in user's nickname when one is stored, plus badges on the send side.
 */
package com.cyvaza.havefun.message.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.group.tmpl.GroupBaseTmplAudioSendHolder;

import app.net.listener.BaseHttpHandler;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;
import userstore.UserInfoStore;

/**
 * 群聊 语音聊天消息发送的viewholder
 */
public class GroupAudioSendHolder extends GroupBaseTmplAudioSendHolder<BaseSquareChatActivity, HWEntityMessage> {


    public GroupAudioSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getSendAudioAvatarView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
        // Tapping the error icon stamps the message with the current time, sets its status to 1
        // and asks the activity to redraw this row by adapter position; nothing in this holder
        // sends the message.
        getSendErrorAudioView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().refreshItem(getAdapterPosition());
            }
        });

    }

    @Override
    public void loadData() {
        super.loadData();
        // Name priority is the stored user nickname if it is non-blank, else the message's sender
        // nickname, which is also used when no user info is stored.
        if (UserInfoStore.getInstance().loadUserInfo() != null) {
            if(CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getNickname())){
                getSendAudioNameView().setText(getData().getSenderNickname());
            }else{
                getSendAudioNameView().setText(UserInfoStore.getInstance().loadUserInfo().getNickname());
            }
        } else {
            getSendAudioNameView().setText(getData().getSenderNickname());
        }
        BadgeViews.addBadgesWithVisibility(getActivity(), getSendAudioLevelParentView(), false, getData());
    }
}
