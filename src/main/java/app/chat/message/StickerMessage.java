/*
 * A SenderMessage with no added members, distinct only by its type.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class StickerMessage<T extends EntityBaseMessage> extends SenderMessage<T>
{

    public StickerMessage(T message)
    {
        super(message);
    }
}
