/*
 * Decodes a secretary screen message into a rich-text string plus a list of RichTextMsg items,
 * built one per array element. It parses like the system event but has no mode or trigger.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.RichTextMsg;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间挂件公屏发送消息
 */
public class SecretaryMsgEvent extends LiveEvent {

    public String richText;
    public ArrayList<RichTextMsg> items = new ArrayList<RichTextMsg>();

    public SecretaryMsgEvent(JSONObject obj) {
        super(obj);
        richText = JsonUtils.getString("richText", obj);
        JSONArray array = JsonUtils.getJSONArray(obj, "items");
        for (int i = 0; i < array.length(); i++) {
            try {
                // A failing element is printed and dropped while later ones still parse, so the
                // remaining items keep their original order.
                JSONObject json = array.getJSONObject(i);
                RichTextMsg msg = new RichTextMsg(json);

                items.add(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public String getRichText() {
        return richText;
    }
}
