/*
 * Chooses the avatar URL for a row and binds it, together with the message source, after the
 * bubble binding. A received message in a conversation that is not a group takes the
 * conversation's avatar. Any other case, or a blank conversation avatar, falls back to the sender
 * avatar stored on the message.
 */
package syvelio.chat.holder.messages.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import app.chat.message.SenderMessage;
import app.util.CommonUtils;

import syvelio.chat.activity.CIM_ChatTemplate;
import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONObject;

public abstract class CIM_AvatarHolder<Template extends CIM_ChatTemplate,
        FieldType extends EntityBaseMessage,
        MsgHelper extends SenderMessage>
        extends CIM_BubbleHolder<Template, FieldType, MsgHelper>
{

    public CIM_AvatarHolder(@NonNull Activity activity, @NonNull View itemView)
    {
        super(activity, itemView);
    }

    /**
     * 加载头像
     */
    @Override
    public void loadData()
    {
        super.loadData();

        String avatarURL = "";
        // 如果是接收的消息
        if (this.getMessage().isReceived()
                && !((CIM_ChatTemplate) getActivity()).getConversation().isGroup()) // 并且不是群聊
        {
            // 则从聊天对象里取头像图片地址
            avatarURL = ((CIM_ChatTemplate) getActivity()).getConversation().getAvatar();
        }

        // Example: a received message in a group skips the conversation avatar and keeps the empty
        // string, so this check picks getSenderAvatar. That value may still be blank and is passed
        // on as it is.
        if (CommonUtils.isBlank(avatarURL))
        {
            avatarURL = getMessage().getSenderAvatar();
        }

        // 加载头像
        this.loadAvatar(avatarURL);

        // 加载消息来源
        this.loadMsgSource(getMessage().getMsgSource());
    }

    // ------------------------------------------------------------
    //
    // 抽象接口
    //
    // ------------------------------------------------------------

    /**
     * 数据绑定：头像
     *
     * @param avatarURL
     */
    public abstract void loadAvatar(String avatarURL);

    /**
     * 数据绑定：消息来源
     *
     * @param msgSource
     */
    public abstract void loadMsgSource(JSONObject msgSource);

}
