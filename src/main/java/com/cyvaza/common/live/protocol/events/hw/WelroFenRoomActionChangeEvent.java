/*
 * Parses a list of room feature switches. Each element of the actionInfos array becomes an
 * ActionInfo holding a name and, for one known name, a typed ShowLevelMessage payload.
 * findActionInfo then looks up a feature by name. ActionInfo is an inner, non-static class, so it
 * can only be created through an instance of the event.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import live.message.model.AbstractLiveMessage;
import live.message.model.ShowLevelMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间特定功能的开启
 */
public class WelroFenRoomActionChangeEvent extends LiveEvent {
    public ArrayList<ActionInfo> actionInfos;

    /**
     * @param json 包含 actionInfos 数组
     */
    public WelroFenRoomActionChangeEvent(JSONObject json) {
        super(json);
        // Created up front, so actionInfos is non-null after construction even when the key is
        // missing or is not an array.
        actionInfos = new ArrayList<ActionInfo>();
        // 如果不为空的情况下进行解析，否则不需要解析
        if (JsonUtils.isJsonArrayKey(json, "actionInfos")) {
            JSONArray jsonArray = JsonUtils.getJSONArray(json, "actionInfos");
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The try sits inside the loop, so a bad element is printed and skipped while
                    // later elements are still parsed.
                    try {
                        jsonObject = jsonArray.getJSONObject(i);
                        ActionInfo actionInfo = new ActionInfo(jsonObject);
                        actionInfos.add(actionInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Scans the list in order and returns the first ActionInfo whose name equals the argument, or
     * null when none matches. With duplicate names, the earlier entry wins. The argument is the
     * receiver of equals, so it must not be null.
     */
    public ActionInfo findActionInfo(String targerActionName) {
        if (actionInfos != null && actionInfos.size() > 0) {
            for (int i = 0; i < actionInfos.size(); i++) {
                ActionInfo tempActionInfo = actionInfos.get(i);
                if (targerActionName.equals(tempActionInfo.getActionName())) {
                    return tempActionInfo;
                }
            }
        }
        return null;
    }

    public ArrayList<ActionInfo> getActionInfos() {
        return actionInfos;
    }

    public class ActionInfo {
        /**
         * 功能标示
         */
        public String actionName;
        /**
         * 功能信息
         */
        public AbstractLiveMessage actionInfo;

        public ActionInfo(JSONObject json) {
            // A null object leaves both actionName and actionInfo null.
            if (json == null) return;
            setActionName(JsonUtils.getString("actionName", json));
            // Only this name gets a payload; for any other name, actionInfo stays null.
            if ("XGTZ".equals(getActionName())) {
                JSONObject actionInfoJSONObject = JsonUtils.getJSONObject(json, "actionInfo");
                ShowLevelMessage showLevelMessage = new ShowLevelMessage(actionInfoJSONObject);
                actionInfo = showLevelMessage;
                setActionInfo(actionInfo);
            }
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public String getActionName() {
            return actionName;
        }

        public AbstractLiveMessage getActionInfo() {
            return actionInfo;
        }

        public void setActionInfo(AbstractLiveMessage actionInfo) {
            this.actionInfo = actionInfo;
        }
    }
}
