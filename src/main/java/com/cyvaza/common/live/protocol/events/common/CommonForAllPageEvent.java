/*
 * Parses a page-wide display event. The scalar fields (display time, background and icon image
 * addresses, title and jump) come straight from the JSON. The two trace-address arrays are copied
 * element by element into String lists. The JSON keys use the uppercase spellings backgroundURL,
 * iconURL, viewTraceURL and clickTraceURL, which differ from the field names.
 */
package com.cyvaza.common.live.protocol.events.common;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonForAllPageEvent extends LiveEvent
{
    // 显示时间
    public long displayTime;

    // 背景图
    public String backgroundUrl;

    // 图标
    public String iconUrl;

    // 内容
    public String title;

    // 跳转协议
    public String jump;

    // 曝光的URL
    public List<String> viewTraceUrls;

    // 点击的URL
    public List<String> clickTraceUrls;

    public CommonForAllPageEvent(JSONObject object) {
        super(object);

        displayTime = JsonUtils.getLong("displayTime", object);
        backgroundUrl = JsonUtils.getString("backgroundURL", object);
        iconUrl = JsonUtils.getString("iconURL", object);
        title = JsonUtils.getString("title", object);
        jump = JsonUtils.getString("jump", object);

        JSONArray jsonArray = JsonUtils.getJSONArray(object, "viewTraceURL");
        // The list is created before the loop, so it exists even when the array has no elements.
        viewTraceUrls = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // A JSONException on one element is printed and that element is skipped. Later
            // elements are still added, so the list can end up shorter than the array.
            try {
                viewTraceUrls.add((String) jsonArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        jsonArray = JsonUtils.getJSONArray(object, "clickTraceURL");
        clickTraceUrls = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                clickTraceUrls.add((String) jsonArray.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
