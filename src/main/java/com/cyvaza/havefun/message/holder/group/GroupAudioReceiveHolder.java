/*
 * Renders a received voice message in a group chat on top of the shared audio receive template. It
 * adds a sender name, a badge row, and an avatar tap that opens the sender's profile by push id.
 */
package com.cyvaza.havefun.message.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.group.tmpl.GroupBaseTmplAudioReceiveHolder;

import app.net.listener.BaseHttpHandler;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;

/**
 * 群聊 语音聊天消息收到的viewholder
 */
public class GroupAudioReceiveHolder extends GroupBaseTmplAudioReceiveHolder<BaseSquareChatActivity, HWEntityMessage> {

    public GroupAudioReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        // The template must bind its views first, since the getters used below return them.
        super.findViews();
        getReceiveAudioAvatarView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // Badges are added with true here, the receive side; the send holders pass false.
        getReceiveAudioNameView().setText(getData().getSenderNickname());
        // 勋章等级
        BadgeViews.addBadgesWithVisibility(getActivity(), getReceiveAudioLevelParentView(), true, getData());
    }
}
