/*
 * Turns an entrance banner description into a list of RichTextMsg segments and a background colour
 * string. parseJson reads every object in the "content" array and then "bgColor". The no-argument
 * constructor leaves the list empty and bgColor null.
 */
package com.cyvaza.common.live.protocol.events.user.userentrancee;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.RichTextMsg;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntranceShowContent implements Serializable {

    public ArrayList<RichTextMsg> contentList = new ArrayList<>();
    public String bgColor;

    public ArrayList<RichTextMsg> getContentList() {
        return contentList;
    }

    public EntranceShowContent(JSONObject json) {
        parseJson(json);
    }

    /**
     * Appends to contentList rather than replacing it, so a second call on the same instance
     * duplicates the segments; json must be non-null.
     */
    public void parseJson(JSONObject json) {
        if (json.has("content") && JsonUtils.isJsonArrayKey(json,"content")) {
            JSONArray jsonArray = JsonUtils.getJSONArray(json,"content");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Each element has its own try, so a non-object entry is skipped and the rest
                // still load; with three entries where the second fails, the list gets two.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        RichTextMsg richTextMsg = new RichTextMsg(jsonObject);
                        contentList.add(richTextMsg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Read whether or not "content" was present or usable.
        bgColor = JsonUtils.getString("bgColor", json);
    }

    public EntranceShowContent() {
    }

    public void setContentList(ArrayList<RichTextMsg> contentList) {
        this.contentList = contentList;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
