/*
 * Abstract base for room screen-effect events: it passes the JSON to CSLiveEvent and makes each
 * subclass supply the text shown as the sender.
 */
package com.cyvaza.havefun.framework.im.event;

import com.cyvaza.havefun.framework.im.CSLiveEvent;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 聊吧飘屏
 */

public abstract class GroupMessageEffectEvent extends CSLiveEvent implements Serializable{

    public GroupMessageEffectEvent(JSONObject jsonObject) {
        super(jsonObject);
    }

    public abstract String getSenderName();

}
