/*
 * Serializable aggregate, extending LiveStub, that gathers one room's state in a single object. It
 * holds the room bean, the seat list, the host and current user, the audience and on-seat user
 * lists, the entrance event and the heartbeat signature. Every accessor is a plain field read or
 * write, so the lists and objects handed in are shared by reference with whoever passed them.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean;

import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import live.info.model.LiveStub;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间信息数据集合管理
 */
public class WelroFenRoomPackagingGroup extends LiveStub implements Serializable {

    /**
     * 直播间ID
     */
    public String roomId;

    /**
     * 房间基本信息
     */
    public WelroFenRoomInfo roomInfo;

    /**
     * 麦位信息
     */
    public List<WelroFenSeatInfo> seatList;

    /**
     * 主播信息
     */
    public LiveUser hostUser;

    /**
     * 当前用户信息
     */
    public LiveUser currentUser;

    /**
     * 观众列表信息
     */
    public List<LiveUser> audienceList;

    /**
     * 用户进入 事件
     */
    public UserEntranceEvent entranceEvent;

    /**
     * This roomId is stored apart from roomInfo's roomId; setting one leaves the other unchanged,
     * and the seat view holder reads the roomInfo copy.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setHostUser(LiveUser hostUser) {
        this.hostUser = hostUser;
    }

    public WelroFenRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public List<WelroFenSeatInfo> getSeatList() {
        return seatList;
    }

    public LiveUser getHostUser() {
        return hostUser;
    }

    public List<LiveUser> getAudienceList() {
        return audienceList;
    }

    public UserEntranceEvent getEntranceEvent() {
        return entranceEvent;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setAudienceList(List<LiveUser> audienceList) {
        this.audienceList = audienceList;
    }

    public void setSeatList(List<WelroFenSeatInfo> seatList) {
        this.seatList = seatList;
    }

    /**
     * The seat click handler dereferences the current user without a null check, so it must be set
     * before seat clicks are handled.
     */
    public LiveUser getCurrentUser() {
        return currentUser;
    }

    public void setRoomInfo(WelroFenRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setCurrentUser(LiveUser currentUser) {
        this.currentUser = currentUser;
    }

    public void setEntranceEvent(UserEntranceEvent entranceEvent) {
        this.entranceEvent = entranceEvent;
    }

    /**
     * 心跳签名（进入房间时下发）
     */
    public String heartBeatSign;

    /**
     * 麦上用户
     */
    public List<LiveUser> userList;

    public String getHeartBeatSign() {
        return heartBeatSign;
    }

    public void setHeartBeatSign(String heartBeatSign) {
        this.heartBeatSign = heartBeatSign;
    }

    public List<LiveUser> getUserList() {
        return userList;
    }

    public void setUserList(List<LiveUser> userList) {
        this.userList = userList;
    }
}
