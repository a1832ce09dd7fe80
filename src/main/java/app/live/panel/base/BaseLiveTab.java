/*
 * Abstract base for one tab page of the live room panel: it keeps the owning fragment and a view
 * that subclasses fill, with empty show and hide hooks and an abstract title.
 */
package app.live.panel.base;

import android.view.View;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

/**
 * 分组页面基类
 *
 */
public abstract class BaseLiveTab {

    public LiveRoomFragment fragment;
    /**
     * Never assigned here, so getView returns null until a subclass sets it.
     */
    public View view;

    /**
     * 设置上下文的构造函数
     */
    public BaseLiveTab(LiveRoomFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * 获取主视图
     */
    public View getView()
    {
        return view;
    }

    /**
     * 当分组显示时要执行的
     */
    public void onShow()
    {

    }

    /**
     * 当分组隐藏时要执行的
     */
    public void onHide()
    {

    }

    /**
     * 获取标题
     */
    public abstract String getTitle();
}
