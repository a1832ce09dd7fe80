/*
 * Abstract chat-row holder for web messages: after the avatar holder's loadData, it passes the
 * message's web JSON object to the subclass's loadWebMsg for rendering.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.WebMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CIM_WebHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends WebMessage> extends CIM_AvatarHolder<Template, FieldType, MsgHelper> {

    public CIM_WebHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void loadData() {
        super.loadData();

        // Only JSONException is caught; any other exception from getWebJson or loadWebMsg reaches
        // the caller of loadData.
        try {
            loadWebMsg(getMessage().getWebJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 载入 Web 消息
     */
    public abstract void loadWebMsg(JSONObject mMsg);

}
