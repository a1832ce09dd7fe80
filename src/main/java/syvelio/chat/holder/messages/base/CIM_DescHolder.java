/*
 * Binds a text row's description after the bubble and time binding, passing the message's
 * disguised text to loadDescText.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.TextMessage;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

public abstract class CIM_DescHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends TextMessage>
        extends CIM_BubbleHolder<Template, FieldType, MsgHelper>
        implements View.OnClickListener, View.OnLongClickListener
{

    public CIM_DescHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    @Override
    public void findViews()
    {
        // Only defers to the parent. Neither CIM_BubbleHolder nor CIM_BaseChatHolder binds any
        // views there, so subclasses find their own.
        super.findViews();
    }

    /**
     * 加载消息
     */
    @Override
    public void loadData()
    {
        super.loadData();

        // Shows the disguised content rather than getTxtCont. The value is passed to loadDescText
        // as it is, null included.
        String showContent = getMessage().getTxtDisguiseCont();

        loadDescText(showContent);
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 数据绑定：消息描述文本
     *
     * @param data
     */
    public abstract void loadDescText(String data);

}
