/*
 * Adds no members to TextMessage; only gives it a separate type.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class PlainTextMessage<T extends EntityBaseMessage> extends TextMessage<T>
{
    public PlainTextMessage(T message)
    {
        super(message);
    }
}
