package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * Sender accessors go through getMessage() rather than the message field. They therefore follow
 * any subclass override of getMessage().
 */
public class SenderMessage<T extends EntityBaseMessage> extends TextMessage<T>
{
    /**
     * 消息的来源：原始消息（JSON），没有或不是 JSON 时为 null
     */
    public org.json.JSONObject getMsgSource()
    {
        try
        {
            return app.util.CommonUtils.isBlank(getOrigMsg2()) ? null : new org.json.JSONObject(getOrigMsg2());
        }
        catch (org.json.JSONException e)
        {
            return null;
        }
    }


    public SenderMessage(T message)
    {
        super(message);
    }

    @Override
    public void setSenderRole2(int senderRole)
    {
        getMessage().setSenderRole(senderRole);
    }

    @Override
    public int getSenderRole2()
    {
        return getMessage().getSenderRole();
    }

    @Override
    public void setRoleName2(String name)
    {
        getMessage().setRoleName(name);
    }

    @Override
    public void setSenderAvatar2(String senderAvatar)
    {
        getMessage().setSenderAvatar(senderAvatar);
    }

    @Override
    public void setSenderNickname2(String senderNickname)
    {
        getMessage().setSenderNickname(senderNickname);
    }

    @Override
    public String getRoleName2()
    {
        return getMessage().getRoleName();
    }

    @Override
    public String getSenderAvatar2()
    {
        return getMessage().getSenderAvatar();
    }

    @Override
    public String getSenderNickname2()
    {
        return getMessage().getSenderNickname();
    }
}
