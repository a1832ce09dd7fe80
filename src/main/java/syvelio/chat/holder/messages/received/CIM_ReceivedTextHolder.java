/*
 * Abstract holder for received text messages; it inherits the JSON-array text parsing of the text
 * holder and skips the send-status dispatch done by the sent text holder.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_TextHolder;

/**
 * 接收到的文字消息
 */
public abstract class CIM_ReceivedTextHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderMessage> extends CIM_TextHolder<Template, FieldType, MsgHelper> {

    public CIM_ReceivedTextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    /**
     * Calls straight through to the superclass, so the returned data is unchanged.
     */
    @Override
    public FieldType getData() {
        return super.getData();
    }


}
