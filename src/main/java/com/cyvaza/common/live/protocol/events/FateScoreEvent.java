/*
 * Reads the common event fields, an "increment" and a "total" score, and the "anchor" user from
 * JSON.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONException;
import org.json.JSONObject;

public class FateScoreEvent extends LiveEvent {

    /**
     * 增量分数
     */
    public int increment;


    public int totalScore;


    public LiveUser anchor = new LiveUser();


    public FateScoreEvent(JSONObject jsonObject) {
        super(jsonObject);
        increment = JsonUtils.getInt("increment", jsonObject);
        totalScore = JsonUtils.getInt("total", jsonObject);

        // anchor is pre-built, so a missing or non-object "anchor" only logs the exception and
        // leaves an empty LiveUser.
        try {
            anchor.parseJson(jsonObject.getJSONObject("anchor"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
