/*
 * Keeps a shared web link's URL, title, summary and icon URL as JSON in the entity's web field.
 * The constructor parses it once into the four fields. Setters mark the data dirty, and save()
 * writes the rebuilt object with setWeb before the parent chain runs. getWebJson() reads the
 * stored string again rather than the cached object.
 */
package app.chat.message;

import app.util.CommonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class WebMessage<T extends EntityBaseMessage> extends SenderMessage<T>
{
    /**
     * The parsed or assigned object that buildWebJson writes into; setWebJson replaces it without
     * marking dirty.
     */
    public JSONObject webJson;

    //    "web":
    //    {
    //        "webUrl":"url",
    //            "webTitle":"标题",
    //            "webSummary":"摘要",
    //            "webIconUrl":"图标"
    //    }

    public String webUrl;
    public String webTitle;
    public String webSummary;
    public String webIconUrl;

    /**
     * Set by the four field setters only; cleared after save() writes the web string.
     */
    public boolean webDirty = false;

    public WebMessage(T message)
    {
        super(message);

        parseWebExt();
    }

    /**
     * Returns the object itself rather than a string, and keeps keys it does not handle. A blank
     * field adds nothing and leaves any older key. Example: only webUrl "u" set on an empty object
     * gives {"webUrl":"u"}.
     */
    private JSONObject buildWebJson()
    {
        if (webJson == null)
            webJson = new JSONObject();

        try
        {
            if (!CommonUtils.isBlank(webUrl))
                webJson.put("webUrl", webUrl);

            if (!CommonUtils.isBlank(webTitle))
                webJson.put("webTitle", webTitle);

            if (!CommonUtils.isBlank(webSummary))
                webJson.put("webSummary", webSummary);

            if (!CommonUtils.isBlank(webIconUrl))
                webJson.put("webIconUrl", webIconUrl);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return webJson;
    }

    public void setWebUrl(String webUrl)
    {
        this.webUrl = webUrl;
        webDirty = true;
    }

    @Override
    public void save()
    {
        if (webDirty)
        {
            getMessage().setWeb(buildWebJson().toString());
            webDirty = false;
        }

        super.save();
    }

    /**
     * There is no JSON-object check here, so text that is not JSON throws and is caught. Each of
     * the four keys is optional; a missing key leaves its field null.
     */
    public void parseWebExt()
    {
        if (CommonUtils.isBlank(getMessage().getWeb()))
            return;

        try
        {
            webJson = new JSONObject(getMessage().getWeb());

            webUrl = webJson.optString("webUrl", null);
            webTitle = webJson.optString("webTitle", null);
            webSummary = webJson.optString("webSummary", null);
            webIconUrl = webJson.optString("webIconUrl", null);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    public String getWebIconUrl()
    {
        return webIconUrl;
    }

    /**
     * Parses the stored text on each call, so unsaved setter changes are not in the result.
     * Malformed text throws JSONException to the caller.
     */
    public JSONObject getWebJson() throws JSONException
    {
        return new JSONObject(getMessage().getWeb());
    }

    public String getWebSummary()
    {
        return webSummary;
    }

    public String getWebTitle()
    {
        return webTitle;
    }

    public String getWebUrl()
    {
        return webUrl;
    }

    public void setWebJson(JSONObject webJson)
    {
        this.webJson = webJson;
    }

    public void setWebIconUrl(String webIconUrl)
    {
        this.webIconUrl = webIconUrl;

        webDirty = true;
    }

    public void setWebSummary(String webSummary)
    {
        this.webSummary = webSummary;

        webDirty = true;
    }

    public void setWebTitle(String webTitle)
    {
        this.webTitle = webTitle;

        webDirty = true;
    }
}
