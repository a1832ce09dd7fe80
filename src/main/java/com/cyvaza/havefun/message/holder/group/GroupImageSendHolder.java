/*
 * Renders a sent image message in a group chat on top of the image send template. findViews wires
 * the avatar to the profile, the image to a preview and the error icon to a retry stamp. loadData
 * picks the displayed name from stored user info and adds send-side badges.
 */
package com.cyvaza.havefun.message.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.group.tmpl.GroupBaseTmplImageSendHolder;

import app.batch.factory.CommandJump;
import app.net.listener.BaseHttpHandler;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;
import userstore.UserInfoStore;

import java.util.ArrayList;

/**
 * 群聊 图片聊天消息发送的viewholder
 */
public class GroupImageSendHolder extends GroupBaseTmplImageSendHolder<BaseSquareChatActivity, HWEntityMessage> {

    public GroupImageSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getSendImageAvatarView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
        getSendImageResView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // The tap is gated on the remote URL, but the preview prefers the local path when
                // one is present. For example, url set and path set gives the path; url set and
                // path blank gives the url; url blank does nothing whatever the path holds.
                if (!CommonUtils.isBlank(getData().getAttUrl())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(CommonUtils.isBlank(getData().getAttPath()) ? getData().getAttUrl() : getData().getAttPath());
                    CommandJump.forCommand("ImagePreviewActivity").withParam("photoList", list).withOption("selectedIndex", 0).start(getActivity());
                }
            }
        });
        getSendImageErrorView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // Same retry as the other send holders: a new create time, status 1, then a redraw
                // of this row; nothing here sends the message.
                getData().setCreateTime(System.currentTimeMillis());
                getData().setMsgStatus(1);
                getActivity().refreshItem(getAdapterPosition());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The stored nickname wins when it is non-blank; otherwise, or when no user info is
        // stored, the message's sender nickname is used.
        if (UserInfoStore.getInstance().loadUserInfo() != null) {
            if (CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getNickname())) {
                getSendImageNameView().setText(getData().getSenderNickname());
            } else {
                getSendImageNameView().setText(UserInfoStore.getInstance().loadUserInfo().getNickname());
            }
        } else {
            getSendImageNameView().setText(getData().getSenderNickname());
        }
        BadgeViews.addBadgesWithVisibility(getActivity(), getSendImageLevelParentView(), false, getData());
    }
}
