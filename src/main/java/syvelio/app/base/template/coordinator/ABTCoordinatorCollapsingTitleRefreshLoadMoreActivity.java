/*
 * Abstract activity template that combines a collapsing app bar over a RecyclerView with a
 * SmartRefreshLayout for pull-to-refresh and load-more. onCreate sets the content view, binds
 * every view to public fields and calls the ready hooks. It then asks the subclass for an optional
 * refresh header and footer, registers the app bar offset listener, adjusts the title position,
 * and last configures the refresh layout. The activity itself is registered as both refresh and
 * load-more listener, so subclasses implement onRefresh and onLoadMore and call finishRefresh or
 * finishLoadMore to end each animation.
 */
package syvelio.app.base.template.coordinator;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.statusbar.StatusBarUtil;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.util.DensityUtils;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 顶部可“扩展滚动”的 RecyclerView 模板；
 * 在普通的 RecyclerView 基础上拓展了可折叠的顶部区域，
 * 还内置了刷新和加载更多相关功能
 *
 * */
public abstract class ABTCoordinatorCollapsingTitleRefreshLoadMoreActivity extends ABUniversalActivity implements OnRefreshListener, OnLoadMoreListener
{
    // 协调布局
    public CoordinatorLayout coordinatorLayout;

    // 顶部滚动容器
    public FrameLayout scrollContainerParent;

    // appbar 控件
    public AppBarLayout appBarLayout;

    // collapse 控件
    public CollapsingToolbarLayout collapsingToolbarLayout;

    // 折叠区域的容器
    public FrameLayout collapsingViewContainer;

    // 固定头部容器
    public FrameLayout collapsingFixedHeaderContainer;

    // 标题补位
    public Toolbar titlePlaceholder;

    // 列表控件
    public RecyclerView recyclerView;

    // 刷新加载更多控件
    public SmartRefreshLayout refreshLayout;

    // 下拉刷新固定头部容器
    public FrameLayout refreshFixedHeader;

    // 加载更多控件
    public RefreshFooter refreshFooter;

    // 刷新控件
    public RefreshHeader refreshHeader;

    /**
     * A subclass that overrides onCreate should call super before touching any field, because
     * every field stays null until this method assigns it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The base activity is set up first, before setContentView and the view lookups.
        super.onCreate(savedInstanceState);

        // 加载布局文件
        setContentView(R.layout.abt_coordinator_collapsing_refresh_loadmore_recycler_view);

        // 找到协调布局
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_main);
        // 找到 appbar
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        // 找到 Collapsing
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_layout);
        // 找到固定头部容器
        collapsingFixedHeaderContainer = (FrameLayout) findViewById(R.id.collapsing_fixed_header_container);
        // 找到collapsing容器
        collapsingViewContainer = (FrameLayout) findViewById(R.id.collapsing_view_container);
        // 找到 recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.abt_coordinator_recycler_view);
        // 找到顶部滚动容器
        scrollContainerParent = (FrameLayout) findViewById(R.id.scroll_container_parent);
        // 找到顶部标题的占位布局
        titlePlaceholder = (Toolbar) findViewById(R.id.title_placeholder);
        // 找到刷新和加载更多的控件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.abt_page_refresh);
        // 固定头部容器
        refreshFixedHeader = (FrameLayout) findViewById(R.id.abt_page_refresh_fixed_header);

        // 回调
        onCoordinatorReady(coordinatorLayout);
        // The hooks run after every field is assigned but before the offset listener,
        // adjustTitleLayout and initRefreshLayout. Any refresh setting a hook applies to
        // refreshLayout is therefore overwritten by the tuning in initRefreshLayout.
        onFixedHeaderReady(collapsingFixedHeaderContainer);
        onCollapsingViewReady(collapsingViewContainer);
        onRecyclerReady(recyclerView);
        onScrollContainerReady(scrollContainerParent);
        // Unlike the abstract hooks, onRefreshFixedHeaderReady has an empty default, so subclasses
        // override it only when they use the refresh header container.
        onRefreshFixedHeaderReady(refreshFixedHeader);

        // 加载刷新控件
        refreshFooter = createRefreshFooter();
        // The footer is created before the header, after the hooks have run; both are only stored
        // here and applied later by initRefreshLayout.
        refreshHeader = createRefreshHeader();

        // 注册偏移监听器，检测当前标题收缩的比例
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            // Same mapping as in the other collapsing template: 0 means fully expanded, and minus
            // the total scroll range means fully collapsed.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // Any offset in between yields progress = 1 - |offset| / range; for example, an
                // offset of -50 over a range of 200 gives 0.75. A zero range lands in this first
                // branch, so no division by zero happens there.
                if (verticalOffset == 0)
                    // 当前标题处于展开状态
                    onTitleExpanded();
                else if (verticalOffset == -appBarLayout.getTotalScrollRange())
                    // 当前标题处于收缩状态
                    onTitleCollapsed();
                else
                {
                    // 当前标题收缩的百分比
                    float fractionChange = (1.0f * Math.abs(verticalOffset)) / (1.0f * appBarLayout.getTotalScrollRange());
                    // 滚动过程回调
                    onCollapseProgress(1.0f - fractionChange * 1.0f);
                }
            }
        });

        // 调整标题栏位置
        adjustTitleLayout();

        // 初始化刷新和加载更多的控件
        initRefreshLayout();
    }

    /**
     * 在页面开始时是否执行一次刷新；
     *
     * */
    public boolean isAutoRefreshOnStart()
    {
        // The default is true; initRefreshLayout reads it once during onCreate, so overriding it
        // affects only that initial request.
        return true;
    }

    /**
     * 初始化刷新和加载更多控件
     *
     * */
    private void initRefreshLayout()
    {
        // 设置头部下拉刷新控件
        if (refreshHeader != null)
            refreshLayout.setRefreshHeader(refreshHeader);

        // 设置尾部上拉加载控件
        if (refreshFooter != null)
            refreshLayout.setRefreshFooter(refreshFooter);

        // 刷新控件的颜色、高度与拉力等参数
        refreshLayout.setPrimaryColorsId(new int[]{android.R.color.white, android.R.color.white});
        // The drag follows the finger at half speed and the rebound takes 300 ms. Header and
        // footer heights are 100 and 50, with a maximum drag of twice their height, and a refresh
        // or load fires once they are pulled to their full height.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderHeight(100f);
        refreshLayout.setFooterHeight(50f);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setFooterMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        refreshLayout.setFooterTriggerRate(1.0f);
        // Load-more and automatic load-more at the list end are both switched on; only refresh has
        // a public toggle, through setRefreshEnabled.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);

        // 刷新列表
        if(isAutoRefreshOnStart())
            refreshLayout.autoRefresh();

        // 刷新事件监听器
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);

        // 加载更多监听器
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    /**
     * 设置刷新功能是否能用
     *
     * */
    public void setRefreshEnabled(boolean refreshEnabled)
    {
        // 开启或关闭刷新
        refreshLayout.setEnableRefresh(refreshEnabled);
    }

    /**
     * 标记刷新完成事件，执行结束动画；
     *
     * */
    public void finishRefresh()
    {
        // 标记刷新完成
        refreshLayout.finishRefresh();
    }

    /**
     * 标记加载更多完成事件，执行结束动画；
     *
     * */
    public void finishLoadMore()
    {
        // 标记加载更多完成
        refreshLayout.closeHeaderOrFooter();
    }

    /**
     * 是否需要调整标题为顶格模式；
     *
     * */
    public abstract boolean isTitleAdjustEnabled();

    /**
     * 调整标题栏位置为贴顶位置；
     *
     * */
    public void adjustTitleLayout()
    {
        // 如果不能调整标题栏位置
        if(!isTitleAdjustEnabled())
            // 阻止函数进行
            return;

        // 拿到当前设备的状态栏高度
        int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());
        // 将 40dp 换算为 toolbar 的高度
        int defaultToolbarHeight = DensityUtils.dp2px(getActivity(), 40.0F);

        // 将标题占位布局放在状态栏下方
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titlePlaceholder.getLayoutParams();
        // The top margin equals the status bar height so the placeholder sits just below it, and
        // the height becomes 40dp in pixels; the cast requires the placeholder's parent to be a
        // FrameLayout.
        layoutParams.topMargin = statusBarHeight;
        layoutParams.height = defaultToolbarHeight;
        titlePlaceholder.setLayoutParams(layoutParams);

        // 固定头部容器的位置同步调整
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) collapsingFixedHeaderContainer.getLayoutParams();
        // The fixed header gets the same margin and height so it stays aligned with the
        // placeholder.
        layoutParams2.topMargin = statusBarHeight;
        layoutParams2.height = defaultToolbarHeight;
        collapsingFixedHeaderContainer.setLayoutParams(layoutParams2);
    }

    /**
     * 当刷新页面的头部控件需要生成时，返回指定的“头部刷新控件”；
     *
     * */
    public RefreshHeader createRefreshHeader()
    {
        // With this null default, initRefreshLayout skips setRefreshHeader and the refresh layout
        // keeps the header it already has.
        return null;
    }

    /**
     * 当刷新页面的尾部控件需要生成时，返回指定的“尾部加载更多控件”；
     *
     * */
    public RefreshFooter createRefreshFooter()
    {
        // With this null default, initRefreshLayout skips setRefreshFooter and the refresh layout
        // keeps its existing footer.
        return null;
    }

    /**
     * 执行自动刷新操作；
     *
     * */
    public void autoRefresh()
    {
        // 自动刷新
        refreshLayout.autoRefresh();
    }

    /**
     * 当协调布局准备好之后的回调函数
     *
     * */
    public abstract void onCoordinatorReady(CoordinatorLayout coordinatorLayout);

    /**
     * 当顶部滚动容器创建完成之后的回调函数；
     *
     * */
    public abstract void onScrollContainerReady(FrameLayout scrollContainer);

    /**
     * 当顶部折叠式布局容器准备好之后的回调函数；
     *
     * */
    public abstract void onCollapsingViewReady(FrameLayout collapsingView);

    /**
     * 当页面位置固定头部准备完成之后的回调函数；
     *
     * */
    public abstract void onFixedHeaderReady(FrameLayout fixedHeader);

    /**
     * 当刷新页面位置固定头部准备完成之后的回调函数；
     *
     * */
    public void onRefreshFixedHeaderReady(FrameLayout fixedHeader)
    {

    }

    /**
     * 当列表控件准备好之后的回调函数；
     *
     * */
    public abstract void onRecyclerReady(RecyclerView recyclerView);

    /**
     * 当标题完全收缩时的回调函数
     *
     * */
    public abstract void onTitleCollapsed();

    /**
     * 当标题完全打开时的回调函数
     *
     * */
    public abstract void onTitleExpanded();

    /**
     * 标题收缩时最新的比例
     *
     * */
    public abstract void onCollapseProgress(float progress);

    /**
     * These getters return the references assigned in onCreate and return null before it runs.
     */
    public FrameLayout getScrollContainerParent()
    {
        return scrollContainerParent;
    }

    public CoordinatorLayout getCoordinatorLayout()
    {
        return coordinatorLayout;
    }

    public AppBarLayout getAppBarLayout()
    {
        return appBarLayout;
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout()
    {
        return collapsingToolbarLayout;
    }

    public FrameLayout getCollapsingFixedHeaderContainer()
    {
        return collapsingFixedHeaderContainer;
    }

    public FrameLayout getCollapsingViewContainer()
    {
        return collapsingViewContainer;
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }
}
