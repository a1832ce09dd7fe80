/*
 * Reads the single changeType field that toggles room-mode switching; the class comment gives its
 * values.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * 直播间 切换直播间模式消息
 */
/**
 *   changeType	Y	INT	1标识开启直播间模式切换功能 , 2标识关闭直播间模式切换功能
 */
public class JYLiveMatchSwitchRoomModeEvent extends LiveEvent {

    public int changeType;

    public JYLiveMatchSwitchRoomModeEvent(JSONObject obj) {
        super(obj);

        changeType = JsonUtils.getInt("changeType", obj);

    }
}
