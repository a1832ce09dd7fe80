/*
 * Renders a received image message in a group chat on top of the image receive template. findViews
 * makes the image open a full-screen preview and the avatar open the sender's profile. loadData
 * adds the sender name and receive-side badges.
 */
package com.cyvaza.havefun.message.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.group.tmpl.GroupBaseTmplImageReceiveHolder;

import app.batch.factory.CommandJump;
import app.net.listener.BaseHttpHandler;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;

import java.util.ArrayList;

/**
 * 群聊 图片聊天消息收到的viewholder
 */
public class GroupImageReceiveHolder extends GroupBaseTmplImageReceiveHolder<BaseSquareChatActivity, HWEntityMessage> {

    public GroupImageReceiveHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        // 图片收到的
        getReceImageResView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // A blank attachment URL makes the tap do nothing, since there is nothing to
                // preview.
                if (!CommonUtils.isBlank(getData().getAttUrl())) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(getData().getAttUrl());
                    // The preview gets a one-item list with selectedIndex 0, so only this image is
                    // shown.
                    CommandJump.forCommand("ImagePreviewActivity").withParam("photoList", list).withOption("selectedIndex", 0).start(getActivity());
                }
            }
        });
        getReceImageAavaterView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        // The name shown is always the sender's nickname from the message.
        getReceImageNameView().setText(getData().getSenderNickname());
        BadgeViews.addBadgesWithVisibility(getActivity(), getReceiveImageLevelParentView(), true, getData());
    }
}
