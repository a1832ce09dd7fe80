/*
 * Stores an image's width and height in the entity's attachment extension JSON. The constructor
 * parses that JSON once, after the -1 field defaults are set. The setters accept only positive
 * sizes and mark the data dirty. save() writes the JSON back and then passes on to the parent
 * chain.
 */
package app.chat.message;

import app.log.MageLog;
import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage<T extends EntityBaseMessage> extends AttachmentMessage<T>
{
    public int width = -1;
    public int height = -1;

    public JSONObject imageJson;
    /**
     * Set only by a setWidth or setHeight call that passed its check; cleared by save() after
     * setAttExt.
     */
    public boolean imageDirty = false;

    public ImageMessage(T message)
    {
        super(message);

        parseImageExt();
    }

    @Override
    public void save()
    {
        if (imageDirty)
        {
            getMessage().setAttExt(buildImageJson());
            imageDirty = false;
        }

        super.save();
    }

    /**
     * Reuses the parsed object, so other keys stay. A size of zero or less adds no key and leaves
     * any earlier one as it was. Example: width 640 and height -1 on an empty object give
     * {"width":640}. The result is also logged.
     */
    public String buildImageJson()
    {
        if (imageJson == null)
            imageJson = new JSONObject();

        try
        {
            if (width > 0)
                imageJson.put("width", width);

            if (height > 0)
                imageJson.put("height", height);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        MageLog.info(imageJson.toString());

        return imageJson.toString();
    }

    public void parseImageExt()
    {
        String imageExt = getMessage().getAttExt();
        if (CommonUtils.isBlank(imageExt))
            return;

        if (!JsonUtils.isJsonObject(imageExt))
            return;

        // Each key is read on its own. A missing key leaves its field at -1.
        try
        {
            imageJson = new JSONObject(imageExt);
            width = imageJson.optInt("width", -1);
            height = imageJson.optInt("height", -1);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    public void setHeight(int height)
    {
        if (height > 0)
        {
            this.height = height;
            imageDirty = true;
        }
    }

    public void setWidth(int width)
    {
        if (width > 0)
        {
            this.width = width;
            imageDirty = true;
        }
    }

}
