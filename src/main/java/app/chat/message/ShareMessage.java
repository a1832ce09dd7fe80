/*
 * Adds a logo, description and number, kept as a JSON string in the entity's source extension, on
 * top of the bubble data of BubbleMessage. Construction loads the bubble first and then runs
 * loadShare(). Setters mark the share data dirty. save() writes it with setSourceExt, then the
 * bubble step runs, then the entity is saved.
 */
package app.chat.message;

import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMessage<T extends EntityBaseMessage> extends BubbleMessage<T>
{
    public JSONObject shareJson;
    /**
     * Set by setShareJson and the three field setters; cleared once save() has written the JSON.
     */
    public boolean shareDirty = false;

    public String logo;//标志
    public String description;//描述内容
    public String number;

    public ShareMessage(EntityBaseMessage message)
    {
        super(message);

        loadShare();
    }

    @Override
    public void save()
    {
        if (shareDirty)
        {
            getMessage().setSourceExt(buildShareJson());
            shareDirty = false;
        }

        super.save();
    }

    /**
     * Starts from the loaded or assigned object, so a JSON given to setShareJson is saved with the
     * current field values put over it. Blank fields add no key and leave any old one. Example:
     * logo "a" and description null on an empty object give {"logo":"a"}.
     */
    public String buildShareJson()
    {
        if (shareJson == null)
            shareJson = new JSONObject();

        try
        {
            if (!CommonUtils.isBlank(logo))
                shareJson.put("logo", logo);

            if (!CommonUtils.isBlank(description))
                shareJson.put("description", description);

            if (!CommonUtils.isBlank(number))
                shareJson.put("number", number);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return shareJson.toString();
    }

    /**
     * Final, so a subclass cannot change what the constructor runs here. Returns true even if
     * parsing threw; only the blank and JSON-object checks return false.
     */
    public final boolean loadShare()
    {
        String shareRes = getMessage().getSourceExt();
        if (CommonUtils.isBlank(shareRes))
            return false;

        if (!JsonUtils.isJsonObject(shareRes))
        {
            return false;
        }

        // Each key is optional; a blank field was saved without its key and is read back as null.
        try
        {
            shareJson = new JSONObject(shareRes);
            logo = shareJson.optString("logo", null);
            description = shareJson.optString("description", null);
            number = shareJson.optString("number", null);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public String getDescription()
    {
        return description;
    }

    public String getLogo()
    {
        return logo;
    }

    public String getNumber()
    {
        return number;
    }

    public JSONObject getShareJson()
    {
        return shareJson;
    }

    public void setShareJson(JSONObject shareJson)
    {
        this.shareJson = shareJson;
        shareDirty = true;
    }




    public void setDescription(String description)
    {
        this.description = description;
        shareDirty=true;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
        shareDirty=true;
    }

    public void setNumber(String number)
    {
        this.number = number;
        shareDirty=true;
    }
}
