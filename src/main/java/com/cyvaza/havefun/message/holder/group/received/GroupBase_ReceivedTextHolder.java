/*
 * Abstract received-side text row on top of GroupBase_TextHolder; it keeps that base's JSON text
 * parsing and adds no send-status handling.
 */
package com.cyvaza.havefun.message.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_TextHolder;

public abstract class GroupBase_ReceivedTextHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderMessage>
        extends GroupBase_TextHolder<Template, FieldType, MsgHelper> {

    public GroupBase_ReceivedTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Re-declares getData with FieldType as the return type by delegating to the superclass, so
     * callers typed against this holder get the entity type without casting.
     */
    @SuppressWarnings("unchecked")
    @Override
    public FieldType getData() {
        return super.getData();
    }

}
