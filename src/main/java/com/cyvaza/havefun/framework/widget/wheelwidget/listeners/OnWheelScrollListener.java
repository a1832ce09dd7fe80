/*
 * WheelView calls onScrollingStarted on touch down and onScrollingFinished on touch up or cancel.
 */
package com.cyvaza.havefun.framework.widget.wheelwidget.listeners;

import com.cyvaza.havefun.framework.widget.wheelwidget.views.WheelView;

/**
 * 滚轮开始/停止滚动的监听者
 */
public interface OnWheelScrollListener
{
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
