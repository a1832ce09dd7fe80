/*
 * Renders a sent text message in a group chat on top of the text send template. The avatar opens
 * the sender's profile on tap and mentions the sender on long press, and the error icon restamps
 * the message for a retry. loadData shows the stored user nickname when present.
 */
package com.cyvaza.havefun.message.holder.group;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.CommonUtils;

import com.cyvaza.havefun.message.activity.group.BaseSquareChatActivity;
import com.cyvaza.havefun.message.bean.HWEntityMessage;
import com.cyvaza.havefun.message.holder.group.tmpl.GroupBaseTmplTextSendHolder;

import app.live.util.StringUtils;
import app.net.listener.BaseHttpHandler;
import chat.util.BadgeViews;
import chat.util.HWChatLauncher;
import userstore.UserInfoStore;

/**
 * 群聊 文本发送消息
 */
public class GroupTextSendHolder extends GroupBaseTmplTextSendHolder<BaseSquareChatActivity, HWEntityMessage> {

    public GroupTextSendHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        super.findViews();
        getSendTextAvatarView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                HWChatLauncher.openUserInfo(getActivity(), getData().getSenderPushId());
            }
        });
        getSendTextAvatarView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getActivity().mentionUser(getData().getSenderNickname());
                // False leaves the long press unconsumed, so other long-click handling can still
                // run.
                return false;
            }
        });
        getSendTextErrorView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                // 发送失败时候，点击重新发送，需要重新定义时间
                getData().setCreateTime(System.currentTimeMillis());
                // Status 1 is set together with the new time, then only this row is redrawn by
                // adapter position; nothing in this holder sends the message.
                getData().setMsgStatus(1);
                getActivity().refreshItem(getAdapterPosition());
            }
        });
    }


    @Override
    public void loadData() {
        super.loadData();
        // 发送
        if (UserInfoStore.getInstance().loadUserInfo() != null) {
            if(CommonUtils.isBlank(UserInfoStore.getInstance().loadUserInfo().getNickname())){
                getSendTextNameView().setText(StringUtils.truncate(getData().getSenderNickname(), 16));
            }else{
                getSendTextNameView().setText(StringUtils.truncate(UserInfoStore.getInstance().loadUserInfo().getNickname(), 16));
            }
        } else {
            getSendTextNameView().setText(StringUtils.truncate(getData().getSenderNickname(), 16));
        }
        BadgeViews.addBadges(getActivity(), getSendTextLevelParentView(), false, getData());
    }
}
