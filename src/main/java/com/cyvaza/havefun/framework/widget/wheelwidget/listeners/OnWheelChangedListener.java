/*
 * WheelView.setCurrentItem calls this after a real change, passing the old and new index.
 */
package com.cyvaza.havefun.framework.widget.wheelwidget.listeners;

import com.cyvaza.havefun.framework.widget.wheelwidget.views.WheelView;

/**
 * 滚轮当前项变化的监听者
 */
public interface OnWheelChangedListener
{
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
