/*
 * Abstract sent-side voice row: once the audio base has bound the row, loadData has
 * MsgSendStatusHelper show the send status, passing this holder as both row and listener. Status 1
 * with message type 3 is reported to the hosting page through onMessageSent with the adapter
 * position.
 */
package com.cyvaza.havefun.message.holder.group.sent;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.VoiceMessage;
import app.chat.status.MsgSendStatusHelper;
import app.chat.status.MsgSendStatusListener;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_AudioHolder;

/**
 * 自己发出的语音消息
 */
public abstract class GroupBase_SentAudioHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends VoiceMessage>
        extends GroupBase_AudioHolder<Template, FieldType, MsgHelper>
        implements MsgSendStatusListener {

    public GroupBase_SentAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    public AnimationDrawable animationDrawable;

    @Override
    public void loadData() {
        super.loadData();
        // 显示发送状态
        int status = MsgSendStatusHelper.updateSendStatus(this, this);

        // 发送状态为 1 且为语音消息时交给页面处理
        if (status == 1) {
            // Both checks must pass; the hosting Activity must then be a GroupChatTemplate, or the
            // cast below throws ClassCastException.
            if (getData().getMsgType() == 3) {
                ((GroupChatTemplate) getActivity()).onMessageSent(getData(), getAdapterPosition());
            }
        }
    }

}
