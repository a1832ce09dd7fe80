package com.cyvaza.havefun.message.activity.group;

import androidx.annotation.NonNull;

import c.c.k.a.j_2;
import c.c.k.f.d_2;

import syvelio.framework.refresh2.SmartRefreshLayout;

import com.cyvaza.havefun.message.R;

/**
 *
 * 装载下拉刷新的页面
 */
public abstract class GroupPull2LoadMoreActivity extends GroupChatBaseActivity {


    public abstract void onLoadMore();

    public SmartRefreshLayout refreshLayout;

    /**
     * Must run after setContentView. setLoadMoreEnabled and finishRefresh throw a
     * NullPointerException before this has run.
     */
    private void initRefreshLayout() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_container);

        refreshLayout.a(new int[]{android.R.color.white, android.R.color.white});
        refreshLayout.i(0.5F);
        refreshLayout.c(300);
        refreshLayout.f(100.0F);
        refreshLayout.h(2.0F);
        refreshLayout.e(1.0F);
        refreshLayout.t(true);
        refreshLayout.o(false);
        // loadMoreListener is a field initialiser, so it already exists when this line registers
        // it.
        refreshLayout.a(loadMoreListener);
    }


    public void setLoadMoreEnabled(boolean enabled) {
        refreshLayout.t(enabled);
    }

    /**
     * Its callback only forwards to onLoadMore, which subclasses implement.
     */
    public d_2 loadMoreListener = new d_2() {
        @Override
        public void a(@NonNull j_2 layout) {
            onLoadMore();
        }
    };


    @Override
    public void initViews() {
        super.initViews();
        // 初始化下拉刷新控件
        initRefreshLayout();
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public void finishRefresh() {
        refreshLayout.c();
    }

}
