/*
 * Keeps its own width and height, set only through its setters and forwarded to VideoMessage for
 * saving. Its getters return -1 until then, even when the entity holds a parsed size.
 */
package app.chat.message;

import syvelio.chat.bean.fields.EntityBaseMessage;

public class SizedVideoMessage<T extends EntityBaseMessage> extends VideoMessage<T>
{


    public int sizedWidth = -1;
    public int sizedHeight = -1;

    public SizedVideoMessage(T message)
    {
        super(message);
    }

    @Override
    public void save()
    {
        super.save();
    }

    @Override
    public int getHeight()
    {
        return sizedHeight;
    }

    /**
     * Ignored until a positive width is stored, so call setWidth first. The height itself is not
     * checked.
     */
    @Override
    public void setHeight(int height)
    {
        if (sizedWidth > 0)
        {
            sizedHeight = height;
            super.setHeight(sizedHeight);
        }
    }

    @Override
    public void setWidth(int width)
    {
        if (width > 0)
        {
            sizedWidth = width;
            super.setWidth(sizedWidth);
        }
    }

    @Override
    public int getWidth()
    {
        return sizedWidth;
    }
}
