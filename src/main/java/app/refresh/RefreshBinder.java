/*
 * Wires a MageRefreshContent, found by tag in a content view, to a RefreshHost. The constructor
 * stores the host before initRefreshContent runs, because setup asks the host for the header and
 * the context. Pulling to refresh then calls the host's loadData and loadMoreData, in that order.
 * stopRefreshing and cancelRefresh both end an active refresh and do nothing otherwise.
 */
package app.refresh;

import android.view.View;

import syvelio.framework.refresh.MageRefreshContent;
import syvelio.framework.refresh.MageRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import app.util.DensityUtils;

public class RefreshBinder {

    public RefreshHost host;

    public MageRefreshContent refreshContent;

    public MageRefreshHeader refreshHeader;

    public RefreshBinder(RefreshHost aHost, View aContentView) {
        host = aHost;
        initRefreshContent(aContentView);
    }

    /**
     * 初始化布局
     */
    private void initRefreshContent(View aContentView) {
        // 找到PullToRefreshLayout
        refreshContent = (MageRefreshContent) aContentView.findViewWithTag("MageRefreshContent");

        // 拿到HeaderView
        refreshHeader = host.getRefreshHeader();

        // 设置关联
        refreshContent.bindRefreshHeader(refreshHeader);
        refreshContent.setHeaderView(refreshHeader);
        refreshContent.setPtrHandler(new PullRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reaches the host through the static getHost, which reads the binder's host field
                // at call time, so reassigning host later redirects refresh callbacks.
                getHost(RefreshBinder.this).loadData();

                // 加载更多
                getHost(RefreshBinder.this).loadMoreData();
            }
        });

        // 数值设置
        refreshContent.setResistance(3);
        refreshContent.setRatioOfHeaderHeightToRefresh(0.39f);
        refreshContent.setDurationToClose(250);
        refreshContent.setDurationToCloseHeader(500);
        refreshContent.setKeepHeaderWhenRefresh(true);
        refreshContent.setPullToRefresh(false);
        // Converts 70 dp to pixels through the host's context.
        refreshContent.setOffsetToKeepHeaderWhileLoading(DensityUtils.dp2px(host.getContext(), 70));
    }

    /**
     * 停止下拉刷新
     */
    public void stopRefreshing() {
        if (refreshContent != null && refreshContent.isRefreshing()) {
            refreshContent.refreshComplete();
        }
    }

    /**
     * 停止刷新
     */
    public void cancelRefresh() {
        if (refreshContent != null && refreshContent.isRefreshing()) {
            refreshContent.refreshComplete();
        }
    }

    public static RefreshHost getHost(RefreshBinder aBinder) {
        return aBinder.host;
    }

}
