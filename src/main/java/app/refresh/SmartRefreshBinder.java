/*
 * Connects a SmartRefreshLayout to a RefreshHost: a pull-down refresh calls the host's loadData
 * and then loadMoreData. Auto load-more is switched off, so reaching the bottom does not start
 * loading by itself. The constructor stores host and layout before bindListeners, which uses the
 * layout.
 */
package app.refresh;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshBinder {

    public RefreshHost host;

    public SmartRefreshLayout refreshLayout;

    public SmartRefreshBinder(RefreshHost aHost, SmartRefreshLayout aRefreshLayout) {
        host = aHost;
        refreshLayout = aRefreshLayout;

        bindListeners();
    }

    private void bindListeners(){
        // 设置下拉刷新回调
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHost(SmartRefreshBinder.this).loadData();

                // 加载更多
                getHost(SmartRefreshBinder.this).loadMoreData();
            }
        });

        refreshLayout.setEnableAutoLoadMore(false);
    }

    /**
     * 停止下拉刷新
     */
    public void stopRefreshing() {
        // closeHeaderOrFooter closes whichever of header or footer is open, so stopRefreshing and
        // stopLoading act the same.
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 停止上拉加载
     */
    public void stopLoading() {
        refreshLayout.closeHeaderOrFooter();
    }

    public static RefreshHost getHost(SmartRefreshBinder aBinder) {
        return aBinder.host;
    }
}
