/*
 * Pairs a panel view with the control that switches to it, plus an enabled flag that defaults to
 * true. setEnabled returns this, so it chains after construction.
 */
package syvelio.app.base.template.panel;

import android.view.View;

/**
 * 输入面板模板中的一个自定义面板：面板视图，以及点击后切换到它的触发控件
 */
public class SubPanel
{
    public View panelView;

    public View triggerView;

    public boolean enabled = true;

    public SubPanel(View panelView, View triggerView)
    {
        this.panelView = panelView;
        this.triggerView = triggerView;
    }

    public View getPanelView()
    {
        return panelView;
    }

    public View getTriggerView()
    {
        return triggerView;
    }

    /**
     * 不可用的面板不会加入页面
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    public SubPanel setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }
}
