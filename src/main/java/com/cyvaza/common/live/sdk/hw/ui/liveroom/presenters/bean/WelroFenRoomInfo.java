package com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean;

import java.io.Serializable;

/**
 * 直播间基本信息
 */
public class WelroFenRoomInfo implements Serializable {


    /**
     * Key under which a play type is stored or passed. None of PLAY_TYPE_1 to PLAY_TYPE_4 is read
     * in this class, so their meaning lives with the callers.
     */
    public static final String LIVE_ROOM_PLAY_TYPE = "live_room_play_type";

    public static final int PLAY_TYPE_1 = 1;

    public static final int PLAY_TYPE_2 = 2;

    public static final int PLAY_TYPE_3 = 3;

    public static final int PLAY_TYPE_4 = 4;


    /**
     * Public fields mirrored by plain getters and setters. Callers may use either, so no rule here
     * is enforced on assignment.
     */
    public String roomId;

    public String ownerId;

    public String roomUid;

    public String title;

    /**
     * The numeric fields default to 0 when unset, so 0 cannot be told apart from "not provided".
     */
    public int status;

    public int viewerCount;

    public String pullUrl;

    public String pushUrl;

    public String streamUrl;

    public int mode;

    public String liveTime;

    public String extra;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public int getMode() {
        return mode;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public int getStatus() {
        return status;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
