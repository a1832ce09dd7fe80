/*
 * Activity template whose root view is a PageStatusLayout holding one view per page status, keyed
 * by the STATUS_* strings. onCreate asks the subclass for the normal content view and, optionally,
 * the empty, error and bad-network views, registers them, and shows the normal status. The show
 * methods switch the layout between statuses, and each view the layout reports as shown is passed
 * on to onPageStatusViewLoaded.
 */
package syvelio.app.base.template.status;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import syvelio.app.base.template.universal.ABUniversalActivity;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.layout.listener.StatusViewChangeListener;

/**
 * 带页面状态 (正常、空、错误、无网络) 的页面模板
 * <p/>
 * 页面的根视图是 PageStatusLayout，正常状态显示 createPageContentView 返回的内容视图
 */
public abstract class ABTPageStatusActivity extends ABUniversalActivity implements StatusViewChangeListener
{
    public static final String STATUS_NORMAL = "page_status_normal";
    public static final String STATUS_EMPTY = "page_status_empty";
    public static final String STATUS_ERROR = "page_status_error";
    public static final String STATUS_BAD_NET = "page_status_bad_net";

    // 页面状态控件
    public PageStatusLayout pageStatusLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // super.onCreate runs first, so the create*View hooks run after the base activity's setup
        // and before setContentView.
        super.onCreate(savedInstanceState);
        pageStatusLayout = new PageStatusLayout(this);
        // PageStatusBinder 通过这个标记找到状态控件
        pageStatusLayout.setTag("PageStatusLayout");
        pageStatusLayout.setStatusViewChangeListener(this);
        // The content view is added without a null check, so createPageContentView must return a
        // view; the optional views go through addStatusView instead.
        pageStatusLayout.addStatusView(STATUS_NORMAL, createPageContentView(pageStatusLayout));
        addStatusView(STATUS_EMPTY, createEmptyView(pageStatusLayout));
        addStatusView(STATUS_ERROR, createErrorView(pageStatusLayout));
        addStatusView(STATUS_BAD_NET, createBadNetView(pageStatusLayout));
        setContentView(pageStatusLayout);
        pageStatusLayout.showStatus(STATUS_NORMAL);
    }

    private void addStatusView(String status, View view)
    {
        // Skips null, so the default null returns of the optional hooks leave those statuses
        // unregistered.
        if (view != null)
            pageStatusLayout.addStatusView(status, view);
    }

    /**
     * 正常状态的内容视图
     */
    public abstract View createPageContentView(PageStatusLayout psl);

    public View createEmptyView(PageStatusLayout psl)
    {
        return null;
    }

    public View createErrorView(PageStatusLayout psl)
    {
        return null;
    }

    public View createBadNetView(PageStatusLayout psl)
    {
        return null;
    }

    /**
     * 在内容视图中找控件 (带统计描述)
     */
    public <T extends View> T findChildView(View root, @IdRes int id)
    {
        return findViewWithDesc(root, id);
    }

    @Override
    public void onStatusShown(String status, View statusView)
    {
        // Forwards every shown status to onPageStatusViewLoaded, which is the hook subclasses
        // override; hidden events are ignored.
        onPageStatusViewLoaded(status, statusView);
    }

    @Override
    public void onStatusHidden(String status, View statusView)
    {
    }

    /**
     * 状态视图显示后的回调
     */
    public void onPageStatusViewLoaded(String status, View pageView)
    {
    }

    public void showEmptyView()
    {
        // These switch methods use pageStatusLayout, which is null until onCreate has built it.
        pageStatusLayout.showStatus(STATUS_EMPTY);
    }

    public void showErrorView()
    {
        pageStatusLayout.showStatus(STATUS_ERROR);
    }

    public void showBadNetView()
    {
        pageStatusLayout.showStatus(STATUS_BAD_NET);
    }

    /**
     * 回到正常状态
     */
    public void resetPageStatus()
    {
        pageStatusLayout.showStatus(STATUS_NORMAL);
    }

    public PageStatusLayout getPageStatusLayout()
    {
        return pageStatusLayout;
    }
}
