package app.refresh;

import androidx.annotation.NonNull;

import c.c.k.a.j_2;
import c.c.k.f.d_2;

import syvelio.framework.refresh2.SmartRefreshLayout;

public class SmartRefreshBinder {

    public RefreshHost host;

    public SmartRefreshLayout refreshLayout;

    /**
     * The refresh layout must not be null; listeners are bound immediately.
     */
    public SmartRefreshBinder(RefreshHost aHost, SmartRefreshLayout aRefreshLayout) {
        host = aHost;
        refreshLayout = aRefreshLayout;

        bindListeners();
    }

    private void bindListeners(){
        // 设置下拉刷新回调
        refreshLayout.a(new d_2() {
            @Override
            public void a(@NonNull j_2 refreshLayout) {
                // Each refresh calls loadData and then loadMoreData on the host, in that order.
                getHost(SmartRefreshBinder.this).loadData();

                // 加载更多
                getHost(SmartRefreshBinder.this).loadMoreData();
            }
        });

        refreshLayout.o(false);
    }

    /**
     * 停止下拉刷新
     */
    public void stopRefreshing() {
        refreshLayout.c();
    }

    /**
     * 停止上拉加载
     */
    public void stopLoading() {
        // Makes the same call as stopRefreshing.
        refreshLayout.c();
    }

    public static RefreshHost getHost(SmartRefreshBinder aBinder) {
        return aBinder.host;
    }
}
