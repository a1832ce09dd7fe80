/*
 * Keeps a bubble's URL, local path and id as three fields mirrored in a JSON string in the
 * entity's bubble resource. The constructor parses that string once. The setters mark the data
 * dirty, and save() serialises the fields back before the rest of the chain saves the entity.
 * Edits made straight on the entity after construction are not seen here.
 */
package app.chat.message;

import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleMessage<T extends EntityBaseMessage> extends MessageWrapper<T>
{
    public String bubbleUrl;//泡泡url
    public String bubblePath;//泡泡本地路径
    public String bubbleId;//泡泡id


    public JSONObject bubbleObject;
    /**
     * Set by the three field setters but not by setBubbleObject; cleared once save() has written
     * the JSON.
     */
    public boolean bubbleDirty = false;

    public BubbleMessage(EntityBaseMessage message)
    {
        // The cast is unchecked, so any EntityBaseMessage is accepted whatever T is.
        super((T) message);
        loadBubble();
    }

    /**
     * Writes into the loaded object, so keys this class does not handle survive. A field set blank
     * leaves its earlier key in place. A JSONException is only printed, and the returned string
     * holds whatever was put before it.
     */
    private String buildBubbleJson()
    {
        if (bubbleObject == null)
            bubbleObject = new JSONObject();

        try
        {
            if (!CommonUtils.isBlank(bubbleUrl))
                bubbleObject.put("bubbleUrl", bubbleUrl);


            if (!CommonUtils.isBlank(bubblePath))
                bubbleObject.put("bubblePath", bubblePath);


            if (!CommonUtils.isBlank(bubbleId))
                bubbleObject.put("bubbleID", bubbleId);


        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return bubbleObject.toString();
    }

    @Override
    public void save()
    {
        if (bubbleDirty)
        {
            getMessage().setBubbleRes(buildBubbleJson());
            bubbleDirty = false;
        }

        super.save();
    }

    /**
     * Each key is optional; a blank field was saved without its key and is read back as null.
     * False means blank or not a JSON object.
     */
    public boolean loadBubble()
    {
        String bubbleRes = getMessage().getBubbleRes();
        if(CommonUtils.isBlank(bubbleRes))
            return false;

        if(!JsonUtils.isJsonObject(bubbleRes))
        {
            return false;
        }

        try
        {
            bubbleObject = new JSONObject(bubbleRes);
            bubbleUrl = bubbleObject.optString("bubbleUrl", null);
            bubblePath = bubbleObject.optString("bubblePath", null);
            bubbleId = bubbleObject.optString("bubbleID", null);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // True even when parsing threw, since only the blank and JSON-object checks return false.
        return true;
    }

    public String getBubbleId()
    {
        return bubbleId;
    }

    public JSONObject getBubbleObject()
    {
        return bubbleObject;
    }

    public String getBubblePath()
    {
        return bubblePath;
    }

    public String getBubbleUrl()
    {
        return bubbleUrl;
    }

    public void setBubbleObject(JSONObject bubbleObject)
    {
        this.bubbleObject = bubbleObject;
    }

    public void setBubbleId(String bubbleId)
    {
        this.bubbleId = bubbleId;
        bubbleDirty = true;
    }

    public void setBubblePath(String bubblePath)
    {
        this.bubblePath = bubblePath;
        bubbleDirty = true;
    }

    public void setBubbleUrl(String bubbleUrl)
    {
        this.bubbleUrl = bubbleUrl;
        bubbleDirty = true;
    }
}
