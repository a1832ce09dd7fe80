/*
 * Abstract received-side image row that forwards construction to GroupBase_ImageHolder and adds
 * nothing else; unlike the sent image holder it does not implement MsgSendStatusListener and runs
 * no send-status step after loadData.
 */
package com.cyvaza.havefun.message.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.ImageMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_ImageHolder;

public abstract class GroupBase_ReceiveImageHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends ImageMessage>
        extends GroupBase_ImageHolder<Template, FieldType, MsgHelper> {

    public GroupBase_ReceiveImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }
}
