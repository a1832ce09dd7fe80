/*
 * Parses a gift message: scalar fields first, then the gift, its sender and its receivers, keeping
 * the source JSON for toString. num, start, whole and serverTS are also copied onto the GiftInfo
 * so it carries them too.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.model.LiveUser;

import live.info.model.GiftInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftEvent extends EffectEvent {
    public String printInfo;

    public String giftId;

    public ArrayList<LiveUser> giftReceivers = new ArrayList<>();

    public LiveUser giftSender = new LiveUser();

    public long serverTimestamp;

    public int rpCounts;

    public int start;

    public GiftInfo gift;

    public int num;

    public String whole;

    public JSONObject rawJson;

    public GiftEvent(JSONObject jsonObject) {
        super(jsonObject);
        rawJson = jsonObject;
        rpCounts = JsonUtils.getInt("rpCounts", jsonObject);
        printInfo = JsonUtils.getString("print", jsonObject);
        start = JsonUtils.getInt("start", jsonObject);
        num = JsonUtils.getInt("num", jsonObject);
        whole = JsonUtils.getString("whole", jsonObject);
        serverTimestamp = JsonUtils.getLong("serverTS", jsonObject);
        // One try covers all three nested parts in order, so a JSONException stops the rest: with
        // no "gift" object, gift stays null and sender and receivers are not read; a bad receiver
        // at index 2 keeps receivers 0 and 1.
        try {
            gift = new GiftInfo(jsonObject.getJSONObject("gift"));
            gift.num = num;
            gift.start = start;
            gift.wholeFlag = whole;
            gift.serverTimestamp = this.serverTimestamp;

            giftSender.parseJson(jsonObject.getJSONObject("giftSUser"));

            JSONArray jsonArray = jsonObject.getJSONArray("giftRUser");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveUser giftReceiver = new LiveUser();
                    giftReceiver.parseJson(jsonArray.getJSONObject(i));
                    giftReceivers.add(giftReceiver);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }


    public void setPrintInfo(String printInfo) {
        this.printInfo = printInfo;
    }

    @Override
    public String getEffectId() {
        return giftId;
    }

    /**
     * Returns the gift's giftAeUrl and needs gift to have been parsed, since it is null otherwise.
     */
    public String getGiftName() {
        return gift.giftAeUrl;
    }


    public String getPrintInfo() {
        return printInfo;
    }

    @Override

    public String toString() {

        // Returns the JSON object the event was built from; it is the same reference, so later
        // changes to that object show here.
        return rawJson.toString();
    }

}
