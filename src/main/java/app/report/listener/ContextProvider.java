package app.report.listener;

import android.content.Context;

import app.live.room.list.SeatUserList;

/**
 * 直播间内 上下文定义
 */
public interface ContextProvider {

    /** 重新加载 */
    void reload();

    Context getContext();

    /**
     * Returns a SeatUserList. getContext supplies the Android Context.
     */
    SeatUserList getPresenter();

}
