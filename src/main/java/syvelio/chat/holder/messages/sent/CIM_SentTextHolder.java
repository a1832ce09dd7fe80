/*
 * Abstract holder for text messages the user sent: the text holder first parses and shows the
 * JSON-array content, then MessageStatusDispatcher applies the send status through this holder,
 * and a return of 1 asks the activity to resend.
 */
package syvelio.chat.holder.messages.sent;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;
import chat.message.status.MessageSendCallback;
import chat.message.status.MessageStatusDispatcher;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_TextHolder;

/**
 * 发送消息的文字消息viewholder
 */
public abstract class CIM_SentTextHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderMessage> extends CIM_TextHolder<Template, FieldType, MsgHelper> implements MessageSendCallback {


    public CIM_SentTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();

        // A parse failure upstream is swallowed, so status dispatch and any resend still happen
        // even when the text is not shown.
        if (MessageStatusDispatcher.dispatchSendStatus(this, this) == 1)
            getActivity().onMessageResend(getData());

    }

}
