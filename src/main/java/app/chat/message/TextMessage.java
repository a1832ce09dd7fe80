/*
 * Adds direct access to the entity's text content on top of ShareMessage; these accessors have no
 * dirty flag and write at once.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class TextMessage<T extends EntityBaseMessage> extends ShareMessage<T>
{
    public TextMessage(T message)
    {
        super(message);
    }

    public String getTxtCont()
    {
        return getMessage().getTxtCont();
    }

    public void setTxtCont(String txtCont)
    {
        getMessage().setTxtCont(txtCont);
    }
}
