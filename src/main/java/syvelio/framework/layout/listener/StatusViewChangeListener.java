/*
 * Each callback receives the status tag together with the view being shown or hidden.
 */
package syvelio.framework.layout.listener;

import android.view.View;

/**
 * PageStatusLayout 状态视图显示/隐藏的监听者
 */
public interface StatusViewChangeListener
{
    void onStatusShown(String status, View statusView);

    void onStatusHidden(String status, View statusView);
}
