/*
 * Provides the shared container for the input panels: panelRoot is found after the parent views
 * are set up, stays null if the layout has no panel_root, and is what removeRecordPanel and
 * removeExpressionPanel remove their panels from.
 */
package com.cyvaza.havefun.message.activity.group;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;

import com.cyvaza.havefun.message.R;

/**
 * 为表情、音频、多媒体面板提供容器
 */

public abstract class GroupChatPanelBaseActivity extends GroupChatDownloadActivity
{
    // 面板视图的容器
    public KPSwitchPanelFrameLayout panelRoot;

    public KPSwitchPanelFrameLayout getPanelRoot()
    {
        return panelRoot;
    }

    @Override
    public void initViews()
    {
        super.initViews();
        // Set after super.initViews, so subclasses that call super first see it ready in their own
        // initViews.
        panelRoot = (KPSwitchPanelFrameLayout) findViewById(R.id.panel_root);
    }
}
