/*
 * Decodes a system screen message: mode, trigger, a rich-text string, and an items array turned
 * into RichTextMsg objects in order. The no-arg constructor gives an empty instance for setters to
 * fill, with items as an empty list.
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
public class LiveSystemEvent extends LiveEvent {

    public String richText; //这里返回也是一个通用字串(string)
    public int systemMode;

    public int trigger;
    public ArrayList<RichTextMsg> items = new ArrayList<RichTextMsg>();

    public LiveSystemEvent() {}

    public LiveSystemEvent(JSONObject obj) {
        super(obj);
        JSONArray array = JsonUtils.getJSONArray(obj, "items");
        systemMode = JsonUtils.getInt("systemMode", obj);
        richText = JsonUtils.getString("richText", obj);
        trigger = JsonUtils.getInt("trigger", obj);
        for (int i = 0; i < array.length(); i++) {
            try {
                // Each element is parsed on its own. One that makes getJSONObject throw is printed
                // and skipped, so items can be shorter than the source; for example, 3 elements
                // with one bad gives 2 items.
                JSONObject json = array.getJSONObject(i);
                RichTextMsg msg = new RichTextMsg(json);

                items.add(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public String getRichText() {
        return richText;
    }
    public int getSystemMode() {
        return systemMode;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }
}
