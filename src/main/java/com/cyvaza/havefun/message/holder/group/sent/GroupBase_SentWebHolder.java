/*
 * Abstract sent-side web row that lets the web base load its JSON, then shows the send status
 * through MsgSendStatusHelper with this holder as row and listener.
 */
package com.cyvaza.havefun.message.holder.group.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.WebMessage;
import app.chat.status.MsgSendStatusHelper;
import app.chat.status.MsgSendStatusListener;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_WebHolder;

public abstract class GroupBase_SentWebHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage>
        extends GroupBase_WebHolder<Template, FieldType, MsgHelper>
        implements MsgSendStatusListener {

    public GroupBase_SentWebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();
        // 显示发送状态
        int status = MsgSendStatusHelper.updateSendStatus(this, this);

        // Unlike the other sent holders there is no message-type check: any status of 1 is
        // reported to the hosting GroupChatTemplate page with the adapter position.
        if (status == 1) {
            ((GroupChatTemplate) getActivity()).onMessageSent(getData(), getAdapterPosition());
        }
    }

}
