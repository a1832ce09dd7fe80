/*
 * Builds a fragment whose root view is a status layout holding one view per page state (normal,
 * empty, error, bad network) and switches between them on request. onCreateView registers the
 * fragment as the layout's change listener, adds the subclass's content view and any optional
 * views that are not null, then shows the normal state. The show methods, resetPageStatus and
 * getPageStatusLayout all use the pageStatusLayout assigned there, so they are only usable after
 * onCreateView. A PageLoadListener, if one is set, is asked to load from onViewCreated when the
 * page is already visible, or from setUserVisibleHint when the page becomes visible after its view
 * exists.
 */
package syvelio.app.base.template.status;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import framework.app.template.pager.listener.PageLoadListener;
import syvelio.app.base.template.universal.ABUniversalFragment;
import syvelio.framework.layout.PageStatusLayout;
import syvelio.framework.layout.listener.StatusViewChangeListener;

/**
 * 带页面状态 (正常、空、错误、无网络) 的 Fragment 模板
 * <p/>
 * Fragment 的根视图是 PageStatusLayout，正常状态显示 createStatusContentView 返回的内容视图
 */
public abstract class ABTPageStatusFragment extends ABUniversalFragment implements StatusViewChangeListener
{
    /**
     * These keys name the views stored in the layout, and every showStatus call in this class
     * passes one of them.
     */
    public static final String STATUS_NORMAL = "page_status_normal";
    public static final String STATUS_EMPTY = "page_status_empty";
    public static final String STATUS_ERROR = "page_status_error";
    public static final String STATUS_BAD_NET = "page_status_bad_net";

    // 页面状态控件
    public PageStatusLayout pageStatusLayout;

    // 页面加载监听者
    public PageLoadListener pageLoadListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // A new layout is built on each call, so a recreated view gets fresh status views rather
        // than reusing the old ones.
        pageStatusLayout = new PageStatusLayout(getContext());
        // PageStatusBinder 通过这个标记找到状态控件
        pageStatusLayout.setTag("PageStatusLayout");
        // The listener is registered before any view is added or shown, so the showStatus call
        // below can already report to onStatusShown.
        pageStatusLayout.setStatusViewChangeListener(this);
        // The normal view is added directly, not through the null check, so the subclass must
        // return a real view here.
        pageStatusLayout.addStatusView(STATUS_NORMAL, createStatusContentView(pageStatusLayout));
        addStatusView(STATUS_EMPTY, createEmptyView(pageStatusLayout));
        addStatusView(STATUS_ERROR, createErrorView(pageStatusLayout));
        addStatusView(STATUS_BAD_NET, createBadNetView(pageStatusLayout));
        // The page always starts in the normal state, whatever other views exist.
        pageStatusLayout.showStatus(STATUS_NORMAL);
        return pageStatusLayout;
    }

    /**
     * A null view is skipped, so a hook left at its default leaves that key unregistered, and what
     * showStatus then does with it is up to PageStatusLayout.
     */
    private void addStatusView(String status, View view)
    {
        if (view != null)
            pageStatusLayout.addStatusView(status, view);
    }

    /**
     * 正常状态的内容视图
     */
    public abstract View createStatusContentView(PageStatusLayout psl);

    /**
     * Optional hook; the default null means no empty-state view is added.
     */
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

    @Override
    public void onStatusShown(String status, View statusView)
    {
        // Every shown status is passed on to onStatusViewLoaded with the same key and view.
        onStatusViewLoaded(status, statusView);
    }

    @Override
    public void onStatusHidden(String status, View statusView)
    {
    }

    /**
     * 状态视图显示后的回调
     */
    public void onStatusViewLoaded(String status, View pageView)
    {
    }

    public void showEmptyView()
    {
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

    public void setPageLoadListener(PageLoadListener pageLoadListener)
    {
        this.pageLoadListener = pageLoadListener;
    }

    public PageLoadListener getPageLoadListener()
    {
        return pageLoadListener;
    }

    /**
     * 分页中开始就显示的页面：可见提示先于监听者到达，视图建好后再请求加载本页
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that is visible from the start: the hint arrives before the view exists,
        // so setUserVisibleHint skips the request while pageStatusLayout is still null, and the
        // request is made here instead.
        if (getUserVisibleHint() && pageLoadListener != null)
            pageLoadListener.onLoadRequested();
    }

    /**
     * 在分页中被切换到时，请求加载本页
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // The pageStatusLayout check holds back load requests until onCreateView has run.
        if (isVisibleToUser && pageLoadListener != null && pageStatusLayout != null)
            pageLoadListener.onLoadRequested();
    }
}
