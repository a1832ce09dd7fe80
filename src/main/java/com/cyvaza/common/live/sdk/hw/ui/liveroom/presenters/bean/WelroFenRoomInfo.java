/*
 * Serializable bean holding one live room's identifiers, stream URLs, counters and display
 * settings. Each value is a public field, and the getters and setters read and write those same
 * fields without checks, so direct field writes and setter calls have the same effect. Beyond
 * plain accessors, getManageRole derives an int from roomPermissionType. The seatUsers list is
 * kept free of repeats by addSeatUser and is trimmed in place by removeSeatUser and removeSeat.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean;

import java.io.Serializable;

/**
 * 直播间基本信息
 */
public class WelroFenRoomInfo implements Serializable {


    public static final String LIVE_ROOM_PLAY_TYPE = "live_room_play_type";

    /**
     * PLAY_TYPE_1 is also the initial value of roomPlayType, so a room whose play type is never
     * set reads as 1.
     */
    public static final int PLAY_TYPE_1 = 1;

    public static final int PLAY_TYPE_2 = 2;

    public static final int PLAY_TYPE_3 = 3;

    public static final int PLAY_TYPE_4 = 4;


    public String roomId;

    public String ownerId;

    public String roomUid;

    public String title;

    /**
     * The int status is separate from the String roomStatus declared further down; setting one
     * never changes the other.
     */
    public int status;

    /**
     * viewerCount and the later audienceCount are independent fields with their own accessors, so
     * each must be set on its own.
     */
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


    public String coverUrl;
    public String roomStatus;
    /**
     * 房间 IM 群组 ID
     */
    public String groupId;
    public int audienceCount;
    public String roomShowType;
    /**
     * 当前用户在房间里的权限（1 管理员）
     */
    public String roomPermissionType;
    /**
     * 房间玩法：PLAY_TYPE_1..PLAY_TYPE_4（3 为 CP 房）
     */
    public int roomPlayType = PLAY_TYPE_1;
    /**
     * 直播平台：2 声网，其它为腾讯
     */
    public int livePlat;
    public String notice;
    public int playStatus;
    /**
     * 麦上用户 ID
     */
    public java.util.List<String> seatUsers = new java.util.ArrayList<>();

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(String roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public String getRoomShowType() {
        return roomShowType;
    }

    public void setRoomShowType(String roomShowType) {
        this.roomShowType = roomShowType;
    }

    public String getRoomPermissionType() {
        return roomPermissionType;
    }

    public void setRoomPermissionType(String roomPermissionType) {
        this.roomPermissionType = roomPermissionType;
    }

    /**
     * 当前用户的管理身份，取自 roomPermissionType
     */
    public int getManageRole() {
        // Parses roomPermissionType as a decimal int; any exception is mapped to 0. A null, blank
        // or non-numeric value such as "abc" or "1 " yields 0, while "1" yields 1.
        try {
            return Integer.parseInt(roomPermissionType);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getRoomPlayType() {
        return roomPlayType;
    }

    public void setRoomPlayType(int roomPlayType) {
        this.roomPlayType = roomPlayType;
    }

    public int getLivePlat() {
        return livePlat;
    }

    public void setLivePlat(int livePlat) {
        this.livePlat = livePlat;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void addSeatUser(String userId) {
        // The contains check is a linear scan using equals, so adding the same ID twice leaves a
        // single entry.
        if (!seatUsers.contains(userId)) {
            seatUsers.add(userId);
        }
    }

    public void removeSeatUser(String userId) {
        // List.remove(Object) drops the first equal entry and does nothing when the ID is absent;
        // if entries came only through addSeatUser, one call removes the user completely.
        seatUsers.remove(userId);
    }

    /**
     * 用户下麦：从麦上用户中移除
     */
    public void removeSeat(String userId) {
        // Delegates unchanged to removeSeatUser, so either name has identical effect.
        removeSeatUser(userId);
    }
}
