/*
 * Abstract holder for image messages received from others; it only fixes the type parameters on
 * the image holder, so it shares that holder's loading but does none of the send-status dispatch
 * the sent image holder adds.
 */
package syvelio.chat.holder.messages.received;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.ImageMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;
import syvelio.chat.holder.messages.base.CIM_ImageHolder;

/**
 * 接收到的图片信息ViewHolder
 */
public abstract class CIM_ReceiveImageHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends ImageMessage> extends CIM_ImageHolder<Template, FieldType, MsgHelper> {

    public CIM_ReceiveImageHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

}
