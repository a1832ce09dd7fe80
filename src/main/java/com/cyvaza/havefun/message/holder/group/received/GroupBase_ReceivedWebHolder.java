/*
 * Abstract received-side web row that only forwards construction to GroupBase_WebHolder; web JSON
 * loading comes from that base, and unlike GroupBase_SentWebHolder it never calls onMessageSent on
 * the page.
 */
package com.cyvaza.havefun.message.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.WebMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_WebHolder;

public abstract class GroupBase_ReceivedWebHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage>
        extends GroupBase_WebHolder<Template, FieldType, MsgHelper> {

    public GroupBase_ReceivedWebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

}
