/*
 * Adds nothing to ShareMessage; accepts any EntityBaseMessage through its unchecked cast.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class CardMessage<T extends EntityBaseMessage> extends ShareMessage<T>
{
    public CardMessage(EntityBaseMessage message)
    {
        super(message);
    }
}
