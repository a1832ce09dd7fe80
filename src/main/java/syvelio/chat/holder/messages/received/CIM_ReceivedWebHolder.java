/*
 * Abstract holder for received web messages; it only fixes the type parameters on the web holder,
 * so loading is inherited and no send-status dispatch or resend happens here.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.WebMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_WebHolder;

/*
 * 接收到的 Web 消息viewholder
 */
public abstract class CIM_ReceivedWebHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage> extends CIM_WebHolder<Template, FieldType, MsgHelper> {

    public CIM_ReceivedWebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

}
