/*
 * Adds sender identity accessors and a parsed view of the original message to TextMessage. Each
 * override forwards to the same entity as the inherited version, so behaviour is unchanged;
 * getMsgSource() is the only new behaviour.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class SenderMessage<T extends EntityBaseMessage> extends TextMessage<T>
{
    /**
     * 消息的来源：原始消息（JSON），没有或不是 JSON 时为 null
     */
    public org.json.JSONObject getMsgSource()
    {
        try
        {
            // Parses anew on each call and returns a fresh object, so edits to the result are not
            // stored in the entity.
            return app.util.CommonUtils.isBlank(getOrigMsg()) ? null : new org.json.JSONObject(getOrigMsg());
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

    /**
     * These overrides keep the MessageWrapper signatures, so callers holding either type reach the
     * same entity field.
     */
    @Override
    public void setSenderRole(int senderRole)
    {
        getMessage().setSenderRole(senderRole);
    }

    @Override
    public int getSenderRole()
    {
        return getMessage().getSenderRole();
    }

    @Override
    public void setRoleName(String name)
    {
        getMessage().setRoleName(name);
    }

    @Override
    public void setSenderAvatar(String senderAvatar)
    {
        getMessage().setSenderAvatar(senderAvatar);
    }

    @Override
    public void setSenderNickname(String senderNickname)
    {
        getMessage().setSenderNickname(senderNickname);
    }

    @Override
    public String getRoleName()
    {
        return getMessage().getRoleName();
    }

    @Override
    public String getSenderAvatar()
    {
        return getMessage().getSenderAvatar();
    }

    @Override
    public String getSenderNickname()
    {
        return getMessage().getSenderNickname();
    }
}
