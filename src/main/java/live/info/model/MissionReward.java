package live.info.model;

/**
 * Reward of a live mission event (msgType 1018).
 */
public class MissionReward {
    public int rewardCount;
    public String rewardName;
    public String rewardUrl;
}
