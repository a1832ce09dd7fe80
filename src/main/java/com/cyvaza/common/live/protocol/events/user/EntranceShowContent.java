/*
 * Turns the entrance-animation JSON into a list of rich-text segments plus a background color. The
 * JSON constructor just runs parseJson, and the getters and setters expose both values.
 */
package com.cyvaza.common.live.protocol.events.user;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.RichTextMsg;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户进房间，进房动画的显示对象
 */
public class EntranceShowContent implements Serializable {

    /**
     * Starts empty and parseJson only appends to it, so parsing a second object adds its segments
     * after the first one's instead of replacing them.
     */
    private ArrayList<RichTextMsg> contents = new ArrayList<>();

    private String bgColor;

    public EntranceShowContent() {
    }

    public EntranceShowContent(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    public void parseJson(JSONObject jsonObject) {
        if (jsonObject.has("content")) {
            if (JsonUtils.hasKey("content", jsonObject)) {
                JSONArray contentArray = JsonUtils.getJSONArray(jsonObject, "content");
                // An absent or empty array leaves contents unchanged.
                if (contentArray != null && contentArray.length() > 0) {
                    for (int i = 0; i < contentArray.length(); i++) {
                        // A bad element is printed and skipped: with three elements where the
                        // second fails, contents gains the first and third.
                        try {
                            RichTextMsg msg = new RichTextMsg(contentArray.getJSONObject(i));
                            contents.add(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Read even without a content key, so the color is set apart from the segments.
        bgColor = JsonUtils.getString("bgColor", jsonObject);
    }

    public ArrayList<RichTextMsg> getContents() {
        return contents;
    }

    public void setContents(ArrayList<RichTextMsg> contents) {
        this.contents = contents;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

}
