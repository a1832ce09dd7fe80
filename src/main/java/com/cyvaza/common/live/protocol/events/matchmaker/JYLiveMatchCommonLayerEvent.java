/*
 * Decodes the match common-layer message: room id, type and play mode from the top level, plus two
 * charge settings read from otherParams.chargeInfo.
 */
package com.cyvaza.common.live.protocol.events.matchmaker;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import org.json.JSONObject;

/**
 * 直播间 匹配公共层消息
 */
public class JYLiveMatchCommonLayerEvent extends LiveEvent {

    public String roomId;
    public String type;
    public String otherParams;
    public int playMode;
    public int chargeType;
    public int hostModeType;
    public JYLiveMatchCommonLayerEvent(JSONObject obj) {
        super(obj);

        roomId = JsonUtils.getString("roomId", obj); //房间id
        type = JsonUtils.getString("type", obj);
        // otherParams is read twice: here as raw text kept as is, and below as an object whose
        // chargeInfo child supplies hostModeType and chargeType.
        otherParams = JsonUtils.getString("otherParams", obj);
        playMode = JsonUtils.getInt("playMode", obj);
        JSONObject otherParamsJson=JsonUtils.getJSONObject(JsonUtils.getJSONObject(obj, "otherParams"), "chargeInfo");
        hostModeType=JsonUtils.getInt("hostModeType",otherParamsJson);//  1：视频  3：语音
        chargeType=JsonUtils.getInt("chargeType",otherParamsJson);// 1：女会员收费  2：男会员付费  3：灰度  9：免费直播

    }
}
