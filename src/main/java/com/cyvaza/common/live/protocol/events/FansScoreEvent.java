/*
 * Reads the common event fields, the "total" score and the "anchor" user from JSON.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

public class FansScoreEvent extends LiveEvent{
    public int totalScore;
    public LiveUser anchor = new LiveUser();

    public FansScoreEvent(JSONObject jsonObject){
        super(jsonObject);
        totalScore = JsonUtils.getInt("total",jsonObject);
        // anchor is created up front, so it is never null even when the "anchor" object is missing
        // and the JSONException is caught.
        try {
            anchor.parseJson(jsonObject.getJSONObject("anchor"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
