/*
 * Serializable bean for one seat: a state code, the ID of the user sitting there, and an editable
 * seat name, each with plain accessors.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean;

import java.io.Serializable;

/**
 * 麦位信息
 */
public class WelroFenSeatInfo implements Serializable {

    /**
     * The seat view holder labels an empty seat "申请" when state equals SEAT_STATE_2 and "上麦" for
     * any other value, including the default 0.
     */
    public static final int SEAT_STATE_1 = 1;

    public static final int SEAT_STATE_2 = 2;

    /**
     * 麦位状态
     */
    public int state;

    /**
     * 麦位上 用户ID
     */
    public String userId;

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * 麦位名称（房主可修改）
     */
    public String seatName;

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }
}
