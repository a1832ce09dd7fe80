/*
 * Parses a couple-room score change. The room id, server timestamp and score value come from
 * top-level keys, and the master and slave users come from nested objects of those names. Each
 * user is created only when its nested object is non-null, so getMaster and getSlave can return
 * null.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;

import org.json.JSONObject;

/**
 * Description:情侣房间积分变化
 */
public class WelroFenCoupleRoomScoreChangeEvent extends LiveEvent {
    /**
     * roomId
     * 房间id
     */
    public String roomId;

    /**
     * 服务器时间
     */
    public long serverTS;

    /**
     * master 用户
     */
    public LiveUser master;

    /**
     * slave 用户
     */
    public LiveUser slave;

    /**
     * value
     * 积分
     */
    public int value;

    public WelroFenCoupleRoomScoreChangeEvent(JSONObject object) {
        super(object);
        roomId = JsonUtils.getString("roomId", object);
        serverTS = JsonUtils.getLong("serverTS", object);
        JSONObject joMaster = JsonUtils.getJSONObject(object, "master");
        // This null check, unlike the unconditional new LiveUser used for fromUser in
        // HWSeatExpressionEvent, is what leaves master null when getJSONObject returns null.
        if (joMaster != null) {
            master = new LiveUser();
            master.parseJson(joMaster);
        }
        JSONObject joSlave = JsonUtils.getJSONObject(object, "slave");
        // Slave follows the same rule and stays null unless its object is present.
        if (joSlave != null) {
            slave = new LiveUser();
            slave.parseJson(joSlave);
        }
        // value is read after the users but does not depend on them.
        value = JsonUtils.getInt("value", object);
    }

    public void setServerTS(long serverTS) {
        this.serverTS = serverTS;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public LiveUser getMaster() {
        return master;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getServerTS() {
        return serverTS;
    }

    public LiveUser getSlave() {
        return slave;
    }

    public int getValue() {
        return value;
    }

    public void setMaster(LiveUser master) {
        this.master = master;
    }

    public void setSlave(LiveUser slave) {
        this.slave = slave;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
