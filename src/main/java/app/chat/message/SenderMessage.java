package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

/**
 * Sender accessors go through getMessage() rather than the message field. They therefore follow
 * any subclass override of getMessage().
 */
public class SenderMessage<T extends EntityBaseMessage> extends TextMessage<T>
{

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
