/*
 * Six event callbacks, each taking a string tag; onChangeState also passes an integer state.
 */
package app.report.listener;

/**
 * [监听器] 监听一些事件
 */
public interface EventCallback {

    /** 打开 */
    void onOpen(String tag);
    /** 播放 */
    void onPlay(String tag);

    void onFail(String tag);
    /** 通知该变状态 */
    void onChangeState(String tag, int state);

    void onGift(String tag);
    /** 忽略 */
    void onIgnore(String tag);

}
