/*
 * Builds a user-entrance event from JSON. The superclass reads the shared fields first, then
 * effect, show type, prompt text, display content, viewer count and entrant are read from their
 * keys. getDisplayName is overridden to give the entrant's name.
 */
package com.cyvaza.common.live.protocol.events.user;

import syvelio.mage.json.JsonHelper;

import com.cyvaza.common.live.protocol.events.EffectEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户进入房间事件
 */
public class UserEntranceEvent extends EffectEvent implements Serializable {

    // 进场特效
    public String effect;
    // 展示类型
    public int showType;
    // 进场提示信息
    public String enterContent;
    // 进场提示信息内容
    public EntranceShowContent showObject;
    // 房间观众人数
    public int viewerCount;
    // 进入房间的人
    public LiveUser entrant = new LiveUser();

    public UserEntranceEvent() {
    }

    public UserEntranceEvent(JSONObject jsonObject) {
        super(jsonObject);
        effect = JsonHelper.getString("effect", jsonObject);
        showType = JsonHelper.getInt("showType", jsonObject);
        enterContent = JsonHelper.getString("enterContent", jsonObject);
        // The nested showObject goes straight to EntranceShowContent, which reads its content and
        // bgColor keys.
        showObject = new EntranceShowContent(JsonHelper.getJsonObject(jsonObject, "showObject"));
        viewerCount = JsonHelper.getInt("viewerCount", jsonObject);
        // A missing entrant key makes getJSONObject throw; the exception is printed and entrant
        // stays the LiveUser created at declaration, so the fields read above are kept.
        try {
            entrant.parseJson(jsonObject.getJSONObject("entrant"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDisplayName() {
        // Returns a single space rather than null when the entrant has no user info.
        return entrant.getUserInfo() != null ? entrant.getUserInfo().getName() : " ";
    }

}
