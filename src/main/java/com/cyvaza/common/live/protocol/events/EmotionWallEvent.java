/*
 * Parses a list of users and a list of emoticons from JSON into two lists, marking the event with
 * type 1016, the value of MSG_TYPE_1016.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import live.info.model.LiveIncrementInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmotionWallEvent extends LiveEvent{
    public List<LiveUser> users;
    public List<LiveIncrementInfo> emoticons;

    /**
     * Uses the empty LiveEvent constructor, so msgType is set here by hand while fromApp stays
     * null and excludeUsers stays empty.
     */
    public EmotionWallEvent(JSONObject jsonObject){
        users = new ArrayList<>();
        emoticons = new ArrayList<>();
        setMsgType(1016);
        JSONArray arrUser = JsonUtils.getJSONArray(jsonObject, "users");
        for(int i = 0, len = arrUser.length(); i < len; i++){
            LiveUser user = new LiveUser();
            // Each element is parsed on its own: one that throws JSONException is left out and the
            // loop goes on, so three users with a bad second entry give a list of two.
            try {
                user.parseJson(arrUser.getJSONObject(i));
                users.add(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray arrEmotion = JsonUtils.getJSONArray(jsonObject, "emoticons");
        for(int i = 0, len = arrEmotion.length(); i < len; i++){
            LiveIncrementInfo emoticon = new LiveIncrementInfo();
            try {
                emoticon.fromJson(arrEmotion.getJSONObject(i));
                emoticons.add(emoticon);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setEmoticons(List<LiveIncrementInfo> emoticons) {
        this.emoticons = emoticons;
    }

    public void setUsers(List<LiveUser> users) {
        this.users = users;
    }

    public List<LiveIncrementInfo> getEmoticons() {
        return emoticons;
    }

    public List<LiveUser> getUsers() {
        return users;
    }
}
