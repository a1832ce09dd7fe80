/*
 * Adds no members to SenderMessage; only gives it a separate type.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class BaseSenderMessage<T extends EntityBaseMessage> extends SenderMessage<T>
{
    public BaseSenderMessage(T message)
    {
        super(message);
    }
}
