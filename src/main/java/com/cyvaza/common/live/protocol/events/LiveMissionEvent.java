/*
 * Parses a task change message: the change type, plus the nested task id and name and the reward
 * count, name and url, into freshly built MissionTask and MissionReward objects.
 */
package com.cyvaza.common.live.protocol.events;

import app.util.JsonUtils;

import live.info.model.MissionReward;
import live.info.model.MissionTask;

import org.json.JSONObject;

/**
 * 任务事件
 */

public class LiveMissionEvent extends LiveEvent {

    /**
     * 任务变更类型
     */
    public int changeType;


    /**
     * 任务详情
     */
    public MissionTask task;


    /**
     * 任务的业务奖励
     */
    public MissionReward reward;

    public LiveMissionEvent(JSONObject jsonObject) {
        // The JSON LiveEvent constructor is not called, so only msgType is stamped, as
        // MSG_TYPE_1018, while fromApp stays null and excludeUsers empty.
        setMsgType(MSG_TYPE_1018);
        changeType = JsonUtils.getInt("changeType", jsonObject);

        task = new MissionTask();
        reward = new MissionReward();
        JSONObject jTask = JsonUtils.getJSONObject(jsonObject, "task");
        task.taskId = JsonUtils.getString("id", jTask);
        task.taskName = JsonUtils.getString("name", jTask);

        JSONObject jReward = JsonUtils.getJSONObject(jsonObject, "reward");
        reward.rewardCount = JsonUtils.getInt("count", jReward);
        reward.rewardName = JsonUtils.getString("name", jReward);
        reward.rewardUrl = JsonUtils.getString("url", jReward);

    }

    public void setTask(MissionTask task) {
        this.task = task;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public int getChangeType() {
        return changeType;
    }

    public MissionReward getReward() {
        return reward;
    }

    public MissionTask getTask() {
        return task;
    }

    @Override
    public String toString() {
        // Calls toString on task and reward, which the constructor always creates; they are null
        // here only if set to null through setTask or setReward.
        return "LiveMissionEvent{" +
                "changeType=" + changeType +
                ", task=" + task.toString() +
                ", reward=" + reward.toString() +
                '}';
    }

    public void setReward(MissionReward reward) {
        this.reward = reward;
    }
}
