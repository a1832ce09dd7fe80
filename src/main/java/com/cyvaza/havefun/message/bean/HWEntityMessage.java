/*
 * A chat message that adds the same sender attributes HWChatUser has (noble, family, level, tags,
 * identity type), plus the mapping id of a group message being replied to. getFirstTextContent
 * reads the text content as a JSON array and returns the "text" of its first element.
 * updateMessage turns storing off for messages whose chat name isn't "HWChat". userType here
 * starts at 0, not -1.
 */
package com.cyvaza.havefun.message.bean;

import app.util.CommonUtils;
import app.util.JsonUtils;

import syvelio.chat.bean.fields.EntityBaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话消息
 */
public class HWEntityMessage extends EntityBaseMessage<HWEntityMessage> {
    // 贵族等级
    public int nobleCode;
    // 工会名称
    public String familyName;
    // 贵族标识图片url
    public String nobleImageUrl;
    // 工会等级
    public int familyLevel;
    // 用户标签
    public List<String> flagList = new ArrayList<>();
    // 用户等级
    public int userLevel;
    //是否有工会
    public boolean isInFamily = false;
    // 用户身份
    public int userType;
    //回复群消息的mappingId
    public String callMappingMsgId;


    public String getCallMappingMsgId() {
        return callMappingMsgId;
    }

    public void setCallMappingMsgId(String callMappingMsgId) {
        this.callMappingMsgId = callMappingMsgId;
    }

    /**
     * Blank content returns "". For example, content [{"text":"hi"},{"text":"yo"}] returns "hi".
     * An empty array returns "". Content that isn't a JSON array, or whose first element isn't an
     * object, raises JSONException, which is printed before "" is returned.
     */
    public String getFirstTextContent() {
        if (CommonUtils.isBlank(getTxtCont())) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray(getTxtCont());
            if (jsonArray.length() > 0) {
                JSONObject object = jsonArray.getJSONObject(0);
                return JsonUtils.getString("text", object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }


    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public boolean isInFamily() {
        return isInFamily;
    }

    public void setInFamily(boolean inFamily) {
        isInFamily = inFamily;
    }

    public int getNobleCode() {
        return nobleCode;
    }

    public void setNobleCode(int nobleCode) {
        this.nobleCode = nobleCode;
    }

    public String getNobleImageUrl() {
        return nobleImageUrl;
    }

    public void setNobleImageUrl(String nobleImageUrl) {
        this.nobleImageUrl = nobleImageUrl;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getFamilyLevel() {
        return familyLevel;
    }

    public void setFamilyLevel(int familyLevel) {
        this.familyLevel = familyLevel;
    }

    /**
     * Returns the list object itself; there is no setter, so callers fill it in place.
     */
    public List<String> getFlagList() {
        return flagList;
    }

    @Override
    public void updateMessage(HWEntityMessage message) {
        super.updateMessage(message);
        // The check runs after the base update. Any other chat name sets need-store to false,
        // while "HWChat" leaves the flag as the base update set it.
        if (!getChatName().equals("HWChat")) {
            setNeedStore(false);
        }
    }


}
