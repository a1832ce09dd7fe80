/*
 * Abstract sent-side text row: the text base parses and renders the body first, and only then does
 * MsgSendStatusHelper update the send status, with this holder passed as row and listener.
 */
package com.cyvaza.havefun.message.holder.group.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;
import app.chat.status.MsgSendStatusHelper;
import app.chat.status.MsgSendStatusListener;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_TextHolder;

public abstract class GroupBase_SentTextHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderMessage>
        extends GroupBase_TextHolder<Template, FieldType, MsgHelper>
        implements MsgSendStatusListener {

    public GroupBase_SentTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // 显示发送状态
        int status = MsgSendStatusHelper.updateSendStatus(this, this);

        // 发送状态为 1 且为文本消息时交给页面处理
        if (status == 1) {
            // Status 1 alone is not enough; the message type must also be 2 before the page's
            // onMessageSent receives the entity and adapter position.
            if (getData().getMsgType() == 2) {
                ((GroupChatTemplate) getActivity()).onMessageSent(getData(), getAdapterPosition());
            }
        }
    }

}
