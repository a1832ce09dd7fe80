/*
 * Binds system notice rows. After the bubble and time binding, the message's text content is
 * parsed as a JSON array and handed to loadSystemMsg.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.PlainTextMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class CIM_SysMsgHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends PlainTextMessage>
        extends CIM_BubbleHolder<Template, FieldType, MsgHelper>
{

    public CIM_SysMsgHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    /**
     * 加载系统消息
     */
    @Override
    public void loadData()
    {
        super.loadData();

        try
        {
            // Text that is not a JSON array, such as a plain sentence or an object, throws
            // JSONException. The stack trace is printed and loadSystemMsg is not called for that
            // bind.
            JSONArray jsonArray = new JSONArray(getMessage().getTxtCont());
            loadSystemMsg(jsonArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 数据绑定：系统消息
     *
     * @param array
     */
    public abstract void loadSystemMsg(JSONArray array);

}
