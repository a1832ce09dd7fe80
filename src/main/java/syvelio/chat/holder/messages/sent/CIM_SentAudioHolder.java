/*
 * Abstract holder for voice messages the user sent: after the audio holder loads the row, it asks
 * MessageStatusDispatcher to apply the send status through this holder as callback. When the
 * dispatcher returns 1, the chat activity is told to resend this row's data.
 */
package syvelio.chat.holder.messages.sent;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.VoiceMessage;
import chat.message.status.MessageSendCallback;
import chat.message.status.MessageStatusDispatcher;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_AudioHolder;

/**
 * 发送消息的 语音消息viewholder
 */
public abstract class CIM_SentAudioHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends VoiceMessage> extends CIM_AudioHolder<Template, FieldType, MsgHelper> implements MessageSendCallback {


    /**
     * Not assigned in this class, so it stays null until a subclass or caller sets it.
     */
    public AnimationDrawable animationDrawable;


    public CIM_SentAudioHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();

        // Runs after super.loadData so status handling sees a loaded row; this holder is passed
        // both as the row and as its MessageSendCallback.
        if (MessageStatusDispatcher.dispatchSendStatus(this, this) == 1)
            getActivity().onMessageResend(getData());

    }

}
