/*
 * Builds a user-entrance effect from JSON: scalar display fields, the banner content, the entering
 * user and two lists of EntrancePairsBean. The entrant's car svg serves as the effect id through
 * getEffectId. The no-argument constructor leaves both lists empty and showObject null.
 */
package com.cyvaza.common.live.protocol.events.user.userentrancee;

import app.util.CommonUtils;
import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.EffectEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEntranceEvent extends EffectEvent implements Serializable {

    public UserEntranceEvent() {

    }

    public UserEntranceEvent(JSONObject json){
        super(json);
        effect = JsonUtils.getString("effect", json);
        showType = JsonUtils.getInt("showType",json);
        enterContent = JsonUtils.getString("enterContent",json);
        // The nested "showObject" goes straight into EntranceShowContent, which appends its
        // rich-text segments.
        showObject = new EntranceShowContent(JsonUtils.getJSONObject(json,"showObject"));
        viewerCount = JsonUtils.getInt("viewerCount",json);
        btn = JsonUtils.getString("btn",json);
        try {
            // Order in this block matters: if "entrant" fails, neither pair list is read; if a
            // "cppairs" element fails, "guestPairs" is skipped as well, and pairs added before the
            // failure remain.
            entrant.parseJson(json.getJSONObject("entrant"));
            JSONArray gp = JsonUtils.getJSONArray(json,"guestPairs");
            JSONArray cp = JsonUtils.getJSONArray(json,"cppairs");
            for (int i =0; i< cp.length();i++){
                // Type 1 marks pairs from "cppairs" and type 2 marks those from "guestPairs".
                cpPairs.add(new EntrancePairsBean(cp.getJSONObject(i),1));
            }
            for (int i =0; i< gp.length();i++){
                guestPairs.add(new EntrancePairsBean(gp.getJSONObject(i),2));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public LiveUser entrant = new LiveUser();
    public int showType;
    public String enterContent;
    public EntranceShowContent showObject;
    public int viewerCount;
    public String btn;
    public ArrayList<EntrancePairsBean> guestPairs = new ArrayList<>();
    public ArrayList<EntrancePairsBean> cpPairs = new ArrayList<>();
    public String effect;
    /**
     * Not read from the JSON; only setTip assigns it.
     */
    public String tip;


    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String getEffectId() {
        // Once entrant.parseJson has run, usingCar is set, so the result is its svg, which may be
        // null. If "entrant" was missing, or after the no-argument constructor, usingCar is null
        // and the result is a single space.
        return entrant.getUsingCar() != null ? entrant.getUsingCar().getSvg() : " ";
    }

    public String getBtn() {
        return btn;
    }



    public ArrayList<EntrancePairsBean> getCpPairs() {
        return cpPairs;
    }

    public String getTip() {
        // Null, empty or blank, as CommonUtils.isBlank judges it, becomes "".
        return CommonUtils.isBlank(tip) ? "" : tip;
    }



    public ArrayList<EntrancePairsBean> getGuestPairs() {
        return guestPairs;
    }

    public void setCpPairs(ArrayList<EntrancePairsBean> cpPairs) {
        this.cpPairs = cpPairs;
    }

    public void setGuestPairs(ArrayList<EntrancePairsBean> guestPairs) {
        this.guestPairs = guestPairs;
    }
}
