/*
 * Keeps a video's played flag, duration, width and height in the entity's attachment extension
 * JSON. The constructor parses it once, after the field defaults run. Each setter marks the data
 * dirty. save() writes the JSON with setAttExt before the parent chain saves the entity.
 */
package app.chat.message;

import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMessage<T extends EntityBaseMessage> extends AttachmentMessage<T>
{
    public boolean hasPlay;
    public long duration;
    public int width = -1;
    public int height = -1;

    public JSONObject videoJson;
    /**
     * Set by the four setters but not by setVideoJson; cleared once save() has written the JSON.
     */
    public boolean videoDirty = false;

    public VideoMessage(T message)
    {
        super(message);

        parseVideoExt();
    }

    @Override
    public void save()
    {
        if (videoDirty)
        {
            getMessage().setAttExt(buildVideoJson());
            videoDirty = false;
        }

        super.save();
    }

    /**
     * hasPlay is always written, even when false. Duration, width and height are written only when
     * positive and otherwise leave any earlier key. Example: hasPlay false, duration 0 and width
     * 320 on an empty object give {"hasPlay":false,"width":320}.
     */
    public String buildVideoJson()
    {
        if (videoJson == null)
            videoJson = new JSONObject();

        try
        {
            videoJson.put("hasPlay", hasPlay);

            if (duration > 0)
                videoJson.put("duration", duration);

            if (width > 0)
                videoJson.put("width", width);

            if (height > 0)
                videoJson.put("height", height);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return videoJson.toString();
    }

    public void setVideoJson(JSONObject videoJson)
    {
        this.videoJson = videoJson;
    }

    /**
     * The JsonUtils helpers decide what a missing key yields. Returns true even if parsing threw;
     * false only for blank or non-object text.
     */
    public boolean parseVideoExt()
    {
        String videoExt = getMessage().getAttExt();
        if (CommonUtils.isBlank(videoExt))
            return false;

        if (!JsonUtils.isJsonObject(videoExt))
            return false;

        try
        {
            videoJson = new JSONObject(videoExt);
            hasPlay = JsonUtils.getBoolean("hasPlay", videoJson);
            duration = JsonUtils.getLong("duration", videoJson);
            width = JsonUtils.getInt("width", videoJson);
            height = JsonUtils.getInt("height", videoJson);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        return true;
    }

    public void setDuration(long duration)
    {
        videoDirty = true;
        this.duration = duration;
    }

    public long getDuration()
    {
        return duration;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Takes any value and marks the data dirty; a value of zero or less is simply not written by
     * buildVideoJson.
     */
    public void setHeight(int height)
    {
        videoDirty = true;
        this.height = height;
    }

    public JSONObject getVideoJson()
    {
        return videoJson;
    }

    public void setWidth(int width)
    {
        videoDirty = true;
        this.width = width;
    }

    public int getWidth()
    {
        return width;
    }

    public boolean isHasPlay()
    {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay)
    {
        videoDirty = true;
        this.hasPlay = hasPlay;
    }
}
