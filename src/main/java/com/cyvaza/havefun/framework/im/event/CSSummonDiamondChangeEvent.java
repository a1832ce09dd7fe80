/*
 * Live event carrying a user and a value string parsed from the same JSON message. The base
 * CSLiveEvent constructor runs first, then the user fields and "value" are read.
 */
package com.cyvaza.havefun.framework.im.event;

import app.util.JsonUtils;

import com.cyvaza.havefun.framework.im.CSLiveEvent;
import com.cyvaza.havefun.framework.im.bean.CSImUserInfo;

import org.json.JSONObject;

public class CSSummonDiamondChangeEvent extends CSLiveEvent {
    public CSImUserInfo  userInfo;
    public String value;

    public CSSummonDiamondChangeEvent(JSONObject jsonObject) {
        super(jsonObject);
        // The user profile is read from the event's top-level keys (avatar, userID, nickname and
        // so on), not from a nested object, so those keys must sit beside "value" in the message.
        setUserInfo(new CSImUserInfo(jsonObject));
        setValue(JsonUtils.getString("value",jsonObject));
    }

    public void setUserInfo(CSImUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CSImUserInfo getUserInfo() {
        return userInfo;
    }

    public String getValue() {
        return value;
    }
}
