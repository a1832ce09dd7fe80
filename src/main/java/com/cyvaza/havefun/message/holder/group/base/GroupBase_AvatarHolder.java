/*
 * Adds sender information to a bubble message bind. After the bubble and time steps, a received
 * message shows the sender avatar carried on the message, and an outgoing one shows the avatar of
 * the user held in UserInfoStore. The message-source JSON is then handed to the subclass as it is.
 */
package com.cyvaza.havefun.message.holder.group.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;

import userstore.UserInfoStore;

import org.json.JSONObject;

/**
 * ClassName:GroupBase_AvatarHolder<br/>
 * Function: 用于描述消息头像信息的类<br/>
 */
public abstract class GroupBase_AvatarHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderMessage> extends GroupBase_BubbleHolder<Template, FieldType, MsgHelper> {

    // ==========================================================
    // 方法
    // ==========================================================

    public GroupBase_AvatarHolder(@NonNull Activity serverContext, @NonNull View holderRootView) {
        super(serverContext, holderRootView);
    }

    @Override
    public void loadData() {
        super.loadData();
        String avatarUrl = null;
        // The received flag decides the source of the avatar. Outgoing messages always show the
        // current user's stored avatar, whatever the message holds.
        if (getMessage().isReceived()) {
            avatarUrl = getMessage().getSenderAvatar();
        } else {
            avatarUrl = UserInfoStore.getInstance().loadUserInfo().getAvatar();
        }
        loadAvatar(avatarUrl);

        // Runs after loadAvatar, and the JSON is passed on without any checks.
        loadMsgSource(getMessage().getMsgSource());
    }

    // ==========================================================
    //
    // 以下是需要移交给构造方给adapter的方法：
    //
    // ==========================================================

    // 加载头像
    public abstract void loadAvatar(String avatarUrl);

    public abstract void loadMsgSource(JSONObject msgSource);

}
