/*
 * Abstract holder for received voice messages; it only fixes the type parameters on the audio
 * holder, so loading stays inherited, with none of the send-status handling the sent audio holder
 * performs.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.VoiceMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_AudioHolder;

/**
 * 接收到的语音信息ViewHolder
 */
public abstract class CIM_ReceivedAudioHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage , MsgHelper extends VoiceMessage> extends CIM_AudioHolder<Template, FieldType, MsgHelper> {


    public CIM_ReceivedAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

}
