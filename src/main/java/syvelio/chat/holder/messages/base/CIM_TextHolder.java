/*
 * Abstract chat-row holder for text messages: after the avatar holder's loadData runs, it parses
 * the message's text content as a JSON array and hands it to the subclass's loadTextContent. Blank
 * content skips parsing, and a parse failure is only printed, leaving the text unrendered.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONArray;

/**
 * 文字信息的 viewholder，用于存放聊天页中的文本信息
 */
public abstract class CIM_TextHolder<Template extends CIM_ChatTemplate, FieldType extends EntityBaseMessage, MsgHelper extends SenderMessage> extends CIM_AvatarHolder<Template, FieldType, MsgHelper> {


    public CIM_TextHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        // Adds no lookups of its own beyond the avatar holder's.
        super.findViews();
    }

    @Override
    public void loadData() {
        super.loadData();

        // 文本内容以 JSON 数组保存
        if (!CommonUtils.isBlank(getMessage().getTxtCont())) {
            try {
                // Any exception is caught below, whether from malformed JSON or from
                // loadTextContent itself, so one bad message cannot break binding.
                loadTextContent(new JSONArray(getMessage().getTxtCont()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 载入文本
     */
    public abstract void loadTextContent(JSONArray textContent);

}
