/*
 * Holds a user's channel credentials: app name, user ids, channel, role and token, all strings
 * read from one JSON object by parseJson. setUid also writes agoraUid, so the two fields hold the
 * same value after parsing.
 */
package com.cyvaza.common.live.protocol.model;

import app.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

@SuppressWarnings("serial")
public class LiveAgoraTokenInfo implements Serializable {

    public String appName;

    public String uid;

    public String agoraUid;

    public String channelName;

    public String role;

    public String agoraToken;
    
    public void parseJson(JSONObject json) {
        setAppName(JsonUtils.getString("appName", json));
        setAgoraUid(JsonUtils.getString("agoraUid", json));
        // setUid runs after setAgoraUid, so the "agoraUid" value read just before is overwritten;
        // with uid "42" and agoraUid "7", both end as "42".
        setUid(JsonUtils.getString("uid", json));
        setAgoraToken(JsonUtils.getString("agoraToekn", json));
        setChannelName(JsonUtils.getString("channelName", json));
        setRole(JsonUtils.getString("role", json));
    }

    public String getAgoraUid() {
        return agoraUid;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getRole() {
        return role;
    }

    public String getUid() {
        return uid;
    }



    public void setAgoraUid(String agoraUid) {
        this.agoraUid = agoraUid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Copies into agoraUid too, so LiveUser.getPlayUrl(2) and getPushUrl(2) return this uid.
     */
    public void setUid(String uid) {
        this.uid = uid;
        agoraUid = uid;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public void setAgoraToken(String agoraToken) {
        this.agoraToken = agoraToken;
    }
}
