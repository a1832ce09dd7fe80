/*
 * Configures a pull-to-refresh container for a host. The constructor takes the header view from
 * the host, attaches it, installs a refresh handler and sets the gesture parameters. Starting a
 * refresh triggers the host's loadData and then its loadMoreData. The refresh is ended from
 * outside through finishRefresh or stopRefresh.
 */
package app.chat.expression.ui;

import androidx.annotation.NonNull;

import app.refresh.PullRefreshHandler;
import app.refresh.RefreshHost;
import app.util.DensityUtils;

import syvelio.framework.refresh.MageRefreshContent;
import syvelio.framework.refresh.MageRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新控制
 */
public class RefreshController {

    public RefreshHost host;

    // 下拉刷新View
    public MageRefreshHeader refreshHeader;

    // 框框的容器
    public MageRefreshContent content;

    public RefreshController(@NonNull RefreshHost host, @NonNull MageRefreshContent content) {

        this.host = host;
        this.content = content;
        setup();

    }

    /**
     * 设置并配置下拉刷新组件
     */
    private void setup() {

        // 添加刷新头
        refreshHeader = host.getRefreshHeader();
        // The same header instance is passed to both bindRefreshHeader and setHeaderView.
        content.bindRefreshHeader(refreshHeader);
        content.setHeaderView(refreshHeader);

        // 绑定刷新事件
        content.setPtrHandler(new PullRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both loads start on every refresh, in this order; neither result is awaited
                // here.
                getHost(RefreshController.this).loadData();
                getHost(RefreshController.this).loadMoreData();
            }
        });

        // 设置刷新组件的参数
        content.setResistance(5);
        // A refresh triggers once the pull reaches a third of the header height, for example about
        // 33 px for a 100 px header.
        content.setRatioOfHeaderHeightToRefresh(0.33f);
        content.setDurationToClose(250);
        content.setDurationToCloseHeader(500);
        content.setKeepHeaderWhenRefresh(true);
        // With false, the refresh fires when the finger is released rather than as soon as the
        // pull distance is reached.
        content.setPullToRefresh(false);
        // While loading, the header is held at 50 dp, converted to pixels for the host's screen
        // density.
        content.setOffsetToKeepHeaderWhileLoading(DensityUtils.dp2px(host.getContext(), 50));

    }

    /**
     * 完成刷新
     */
    public void finishRefresh() {

        // Acts only when content exists and is refreshing. stopRefresh does the same.
        if (content != null && content.isRefreshing()) {
            content.refreshComplete();
        }

    }

    /**
     * 完成刷新
     */
    public void stopRefresh() {

        if (content != null && content.isRefreshing()) {
            content.refreshComplete();
        }

    }

    private static RefreshHost getHost(RefreshController o) {
        return o.host;
    }

}
