/*
 * Abstract received-side voice row that only forwards construction to GroupBase_AudioHolder;
 * binding and playback come from that base and from concrete subclasses such as
 * GroupBaseTmplAudioReceiveHolder, and no send-status step runs here.
 */
package com.cyvaza.havefun.message.holder.group.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.VoiceMessage;

import syvelio.chat.bean.fields.EntityBaseMessage;

import com.cyvaza.havefun.message.activity.group.GroupChatTemplate;
import com.cyvaza.havefun.message.holder.group.base.GroupBase_AudioHolder;

public abstract class GroupBase_ReceivedAudioHolder<Template extends GroupChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends VoiceMessage>
        extends GroupBase_AudioHolder<Template, FieldType, MsgHelper> {

    public GroupBase_ReceivedAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

}
