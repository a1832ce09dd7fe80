package live.info.model;

/**
 * Task of a live mission event (msgType 1018).
 */
public class MissionTask {
    public String taskId;
    public String taskName;
}
