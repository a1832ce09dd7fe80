/*
 * Parses a combo-gift message into the gift, its sender and its receivers, keeping the raw JSON
 * for toString. Counters and the server timestamp are read first, then copied onto the GiftInfo
 * built from the nested "gift" object. Gift, sender and receiver parsing share one try block, so a
 * missing key stops every step after it. Without "gift" nothing further is parsed, and without
 * "giftSUser" the receiver list stays empty.
 */
package com.cyvaza.havefun.framework.im.event;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import live.info.model.GiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连击礼物
 */

public class GroupMessageGiftEvent extends GroupMessageEffectEvent{


    public String senderName;
    public LiveUser giftSender = new LiveUser(); // 发送者
    public ArrayList<LiveUser> receivers = new ArrayList<>(); // 接收者
    /**
     * Same reference as the parsed message; toString prints it as JSON text.
     */
    public JSONObject rawData;
    public int rpCounts;
    public String print;
    public int start;
    public int num;
    public String whole;
    public long serverTimestamp;
    public GiftInfo gift;

    public GroupMessageGiftEvent(JSONObject jsonObject) {
        super(jsonObject);
        rawData = jsonObject;
        rpCounts = JsonUtils.getInt("rpCounts", jsonObject);
        print = JsonUtils.getString("print", jsonObject);
        start = JsonUtils.getInt("start", jsonObject);
        num = JsonUtils.getInt("num", jsonObject);
        whole = JsonUtils.getString("whole", jsonObject);
        // The JSON key is "serverTS", not the field name.
        serverTimestamp = JsonUtils.getLong("serverTS", jsonObject);
        try {
            gift = new GiftInfo(jsonObject.getJSONObject("gift"));
            // The top-level num, start, whole and serverTS values are copied onto the gift, so the
            // gift object carries this event's combo values.
            gift.num = num;
            gift.start = start;
            gift.wholeFlag = whole;
            gift.serverTimestamp = serverTimestamp;
            giftSender.parseJson(jsonObject.getJSONObject("giftSUser"));

            // getJSONArray throws when "giftRUser" is absent, leaving receivers empty. A
            // non-object element stops the loop, keeping the users added so far.
            JSONArray receiver = jsonObject.getJSONArray("giftRUser");
            if (receiver.length() > 0) {
                for (int i = 0; i < receiver.length(); i++) {
                    LiveUser user = new LiveUser();
                    user.parseJson(receiver.getJSONObject(i));
                    receivers.add(user);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void setPrint(String print) {
        this.print = print;
    }

    @Override
    public String getSenderName() {
        return this.senderName;
    }


    public String getGiftName() {
        // Returns the gift's giftAeUrl field, and needs gift to be non-null, which holds only when
        // the "gift" object was parsed.
        return gift.giftAeUrl;
    }

    public String getPrint() {
        return print;
    }

    @Override
    public String toString() {
        return rawData.toString();
    }
}
