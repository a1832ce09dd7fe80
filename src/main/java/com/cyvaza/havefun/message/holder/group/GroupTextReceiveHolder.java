/*
 * Renders a received text message in a group chat on top of the text receive template. Avatar taps
 * open a user data card and long presses mention the sender. loadData shows the sender nickname
 * passed through truncate with 16, plus receive-side badges.
 */
package com.cyvaza.havefun.message.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.dialog.ChatUserDataCardDialog;
import com.cyvaza.havefun.message.holder.group.tmpl.GroupBaseTmplTextReceiveHolder;

import app.live.util.StringUtils;
import app.net.listener.BaseHttpHandler;
import chat.util.BadgeViews;

/**
 * 群聊 文本收到消息
 */
public class GroupTextReceiveHolder extends GroupBaseTmplTextReceiveHolder<BaseSquareChatActivity, HWEntityMessage> {

    public GroupTextReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        // 点击头像
        getReceTextAvatarView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // The card is built for the sender's push id; its call-user callback mentions the
                // chosen nickname through the activity.
                ChatUserDataCardDialog dialog = new ChatUserDataCardDialog(getActivity(), getData().getSenderPushId(), new ChatUserDataCardDialog.OnCallUserListener() {
                    @Override
                    public void onUserCalled(String nickname) {
                        getActivity().mentionUser(nickname);
                    }
                });
                dialog.show();
            }
        });
        getReceTextAvatarView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getActivity().mentionUser(getData().getSenderNickname());
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view can still run.
                return false;
            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        getReceTextNameView().setText(StringUtils.truncate(getData().getSenderNickname(), 16));
        // addBadges is used here, not the addBadgesWithVisibility call of the audio and image
        // holders.
        BadgeViews.addBadges(getActivity(), getReceiveTextLevelParentView(), true, getData());
    }
}
