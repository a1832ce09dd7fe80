/*
 * Parses a team-room score update. The scalar fight fields come from the top level, and each
 * team's details are filled into a LevelInfo through fromJson.
 */
package com.cyvaza.common.live.protocol.events.hw;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import live.level.model.LevelInfo;

import org.json.JSONObject;

/**
 * team房间更新队伍信息
 * teamA/B 队伍信息 参考 LevelInfo
 */
public class WelroFenTeamRoomScoreChangeEvent extends LiveEvent {
    /**
     * 服务器时间
     */
    public long serverTS;
    public String fightId;
    public long timeLeft;
    public int status;
    public long dieCD;
    public LevelInfo teamA;
    public LevelInfo teamB;

    public WelroFenTeamRoomScoreChangeEvent(JSONObject object) {
        super(object);
        serverTS = JsonUtils.getLong("serverTS", object);
        fightId = JsonUtils.getString("fightId", object);
        timeLeft = JsonUtils.getLong("timeLeft", object);
        status = JsonUtils.getInt("status", object);
        dieCD = JsonUtils.getLong("dieCD", object);

        JSONObject joA = JsonUtils.getJSONObject(object, "teamA");
        // Each team is created only when its nested object is non-null, so teamA or teamB can be
        // null and callers must check before use.
        if (joA != null) {
            teamA = new LevelInfo();
            teamA.fromJson(joA);
        }
        JSONObject joB = JsonUtils.getJSONObject(object, "teamB");
        if (joB != null) {
            teamB = new LevelInfo();
            teamB.fromJson(joB);
        }
    }

}
