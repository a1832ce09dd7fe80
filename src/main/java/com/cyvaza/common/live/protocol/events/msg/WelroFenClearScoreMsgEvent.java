/*
 * Decodes a fans-score clear message into a list of users, one per userInfos element, each holding
 * its parsed profile and its total as fans score.
 */
package com.cyvaza.common.live.protocol.events.msg;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间相关消息
 * 清理主播分数
 */
public class WelroFenClearScoreMsgEvent extends LiveEvent {

    public ArrayList<LiveUser> users = new ArrayList<>();

    public WelroFenClearScoreMsgEvent(JSONObject obj) {
        super(obj);
        JSONArray array = JsonUtils.getJSONArray(obj,"userInfos");
          if (users!=null&&array.length()>0){
              for(int i = 0 ;i < array.length(); i++){
                  try {
                      JSONObject mJson=(JSONObject)array.get(i);
                      LiveUser     user = new LiveUser();
                      user.parseJson(mJson.getJSONObject("user"));
                      // total is stored as a string via setFansScore. An element with no user
                      // object throws before add, so it is printed and left out of the list.
                      user.setFansScore(JsonUtils.getString("total", mJson));
                      users.add(user);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
              }

          }

    }

    public ArrayList<LiveUser> getUsers() {
        return users;
    }
}
