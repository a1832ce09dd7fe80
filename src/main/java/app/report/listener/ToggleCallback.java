package app.report.listener;

/**
 * 【模块】房间状态变更和弹出提示
 */
public interface ToggleCallback {
    /** 房间状态变化 */
    void onStateChanged(boolean isFrozen, int muteAll);
    /** 弹出消息提示 */
    void onMessage(String msg);
}
