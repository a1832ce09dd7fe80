/*
 * Base for live-room presenters: it holds the fragment given at construction, requires subclasses
 * to handle LiveEvent objects, and offers logging helpers that all write through MageLog under one
 * shared tag.
 */
package app.live.presenter;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import app.log.MageLog;

import live.info.model.LiveStub;

/**
 * Presenter 基类
 */
public abstract class BasePresenter<LiveRoomFragmentImpl extends LiveRoomFragment, LiveRoomInfoImpl extends LiveStub> {

    public static final String TAG = "LiveRoomBasePresenter";

    /**
     * Fragment 引用
     */
    public LiveRoomFragmentImpl fragment = null;

    public BasePresenter(LiveRoomFragmentImpl fragment) {
        this.fragment = fragment;
    }

    /** 获取 LiveRoomFragmentImpl */
    public LiveRoomFragmentImpl getFragment() {
        return this.fragment;
    }

    /**
     * 处理直播间事件
     */
    public abstract void onLiveEvent(LiveEvent event);

    /**
     * 获取模块的名字
     * */
    public String getModuleName() {
        return "hylive";
    }

    /**
     * 解除 Fragment 绑定
     */
    public void detachFragment() {
        // After this runs, getFragment returns null, so callers such as finishTask check for null
        // before calling the fragment.
        if (fragment != null) {
            fragment = null;
        }
    }

    /**
     * Each log helper puts a level label in front of the message; for example, logError("x")
     * writes "ERROR : x".
     */
    public void logError(String msg) {
        MageLog.errorWithTag(TAG,"ERROR : " + msg);
    }

    public void logInfo(String msg) {
        MageLog.infoWithTag(TAG,"LOG : " + msg);
    }

    public void logTask(String msg) {
        MageLog.infoWithTag(TAG,"TASK : " + msg);
    }

}
