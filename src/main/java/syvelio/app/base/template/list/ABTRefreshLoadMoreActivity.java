/*
 * Abstract activity template that builds a pull-to-refresh, load-more list as the normal content
 * of a page-status layout. When the base class asks for page content, createContentView inflates
 * the list layout, binds the containers and runs the empty hooks. It then creates the optional
 * refresh header and footer plus the subclass adapter and layout manager, configures the
 * SmartRefreshLayout and adds a scroll listener. The activity serves as both refresh and load-more
 * listener, and an automatic refresh starts from onPageStatusViewLoaded rather than during setup.
 */
package syvelio.app.base.template.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.log.MageLog;

import syvelio.app.base.R;
import syvelio.app.base.listeners.ABRecyclerViewItemListener;
import syvelio.app.base.template.status.ABTPageStatusActivity;
import syvelio.framework.layout.PageStatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 带刷新和加载更多的列表界面；
 * <br></br>
 * 列表结构说明：
 * <br></br>
 * 1、{@link #fixedHeader}：头部固定内容容器；
 * <br></br>
 * 2、{@link #fixedFooter}：尾部固定内容容器；
 * <br></br>
 * 3、{@link #refreshMainContainer}：下拉功能的主体容器；
 * <br></br>
 * 4、{@link #refreshFixedHeader}：下拉刷新控件的固定头部容器；
 *
 * */
public abstract class ABTRefreshLoadMoreActivity extends ABTPageStatusActivity implements OnRefreshListener, OnLoadMoreListener
{
    // 列表控件
    public RecyclerView recyclerView;

    // 列表布局器
    public RecyclerView.LayoutManager layoutManager;

    // 列表适配器
    public RecyclerView.Adapter adapter;

    // 刷新加载更多控件
    public SmartRefreshLayout refreshLayout;

    // 下拉刷新固定头部容器
    public FrameLayout refreshFixedHeader;

    // 头部固定控件容器
    public FrameLayout fixedHeader;

    // 尾部固定控件容器
    public FrameLayout fixedFooter;

    // 下拉刷新主体容器
    public FrameLayout refreshMainContainer;

    // 加载更多控件
    public RefreshFooter refreshFooter;

    // 刷新控件
    public RefreshHeader refreshHeader;

    /**
     * The PageStatusLayout argument is not used, because the content view is inflated without a
     * parent.
     */
    @Override
    public View createPageContentView(PageStatusLayout psl)
    {
        return createContentView();
    }

    /**
     * The view is inflated with a null root, so the layout_ attributes on the resource's root
     * element are not applied to the returned view.
     */
    private View createContentView()
    {
        // 加载 page status layout 里面的内容视图
        View contentView = LayoutInflater.from(this).inflate(R.layout.abt_refresh_and_load_more, null);

        // 找到刷新控件
        refreshLayout = (SmartRefreshLayout) findChildView(contentView, R.id.abt_page_refresh);

        // 找到列表控件
        recyclerView = (RecyclerView) findChildView(contentView, R.id.abt_page_recycler_view);

        // 找到固定头部
        fixedHeader = (FrameLayout) findChildView(contentView, R.id.abt_page_fixed_header);

        // 找到固定尾部
        fixedFooter = (FrameLayout) findChildView(contentView, R.id.abt_page_fixed_footer);

        // 找到固定下拉头部
        refreshFixedHeader = (FrameLayout) findChildView(contentView, R.id.abt_page_refresh_fixed_header);

        // 找到下拉刷新主体容器
        refreshMainContainer = (FrameLayout) findChildView(contentView, R.id.abt_refresh_main_container);

        // 回调
        onFixedHeaderReady(fixedHeader);
        // The hooks run after all containers are found but before the refresh header, footer,
        // adapter and layout manager are created, so a hook sees those fields still unset.
        onFixedFooterReady(fixedFooter);
        onRefreshFixedHeaderReady(refreshFixedHeader);
        onRefreshContainerReady(refreshMainContainer);

        // 加载刷新控件
        refreshFooter = createRefreshFooter();
        // The footer is created first and then the header; each is only stored here and is applied
        // by initRefreshLayout when it is non-null.
        refreshHeader = createRefreshHeader();

        // 加载 适配器 和 布局器
        adapter = createAdapter();
        // The subclass factories are called once per content view; the adapter is attached before
        // the layout manager.
        layoutManager = createLayoutManager();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化刷新和加载更多的控件
        initRefreshLayout();

        // 给列表添加滚动监听器
        recyclerView.addOnScrollListener(new ABRecyclerViewItemListener(3)
        {
            // The listener is built with the argument 3 and overrides two callbacks; its only
            // visible effect is the log line below.
            @Override
            public void onItemVisibilityChanged(int i, float v)
            {
                // Each reported change logs item i's visibility ratio v, and nothing else reacts
                // to it.
                MageLog.infoWithTag("XXX","显示的比例为：" + v);
            }

            // Scroll state changes are ignored.
            @Override
            public void onItemScrollState(int i)
            {

            }
        });

        // The returned view already has its adapter, layout manager, refresh settings and
        // listeners in place.
        return contentView;

    }


    /**
     * 在页面开始时是否执行一次刷新；
     *
     * */
    public boolean isAutoRefreshOnStart()
    {
        // This is checked only inside onPageStatusViewLoaded. autoRefresh does not consult it in
        // this class.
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
        // This uses the same tuning as the other refresh templates: half-speed drag, a 300 ms
        // rebound, header 100 and footer 50 high with a maximum drag of twice that, triggering at
        // full height, and load-more and auto load-more on. Unlike those templates, no refresh is
        // requested here.
        refreshLayout.setDragRate(0.5f);
        refreshLayout.setReboundDuration(300);
        refreshLayout.setHeaderHeight(100f);
        refreshLayout.setFooterHeight(50f);
        refreshLayout.setHeaderMaxDragRate(2.0f);
        refreshLayout.setFooterMaxDragRate(2.0f);
        refreshLayout.setHeaderTriggerRate(1.0f);
        refreshLayout.setFooterTriggerRate(1.0f);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);

        // 刷新事件监听器
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);

        // 加载更多监听器
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
    }

    /**
     * 页面状态视图加载完成后的回调；正常状态时执行自动刷新
     *
     * */
    @Override
    public void onPageStatusViewLoaded(final String status, final View pageView)
    {
        // This triggers autoRefresh each time the normal status view loads, when
        // isAutoRefreshOnStart returns true. A null status throws NullPointerException.
        if(status.equals("page_status_normal") && isAutoRefreshOnStart())
        {
            // In this class autoRefresh calls refreshLayout.autoRefresh with no further check, so
            // the condition above is the only gate.
            autoRefresh();
        }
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
     * 当刷新页面的头部控件需要生成时，返回指定的“头部刷新控件”；
     *
     * */
    public RefreshHeader createRefreshHeader()
    {
        // With a null default the refresh layout keeps its current header, because
        // initRefreshLayout skips null.
        return null;
    }

    /**
     * 当刷新页面的尾部控件需要生成时，返回指定的“尾部加载更多控件”；
     *
     * */
    public RefreshFooter createRefreshFooter()
    {
        // With a null default the refresh layout keeps its current footer, because
        // initRefreshLayout skips null.
        return null;
    }

    /**
     * 创建布局器
     *
     * */
    public abstract RecyclerView.LayoutManager createLayoutManager();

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
     * 创建适配器
     *
     * */
    public abstract RecyclerView.Adapter createAdapter();

    /**
     * 当页面位置固定头部准备完成之后的回调函数；
     *
     * */
    public void onFixedHeaderReady(FrameLayout fixedHeader)
    {

    }

    /**
     * 当页面位置固定尾部准备完成之后的回调函数；
     *
     * */
    public void onFixedFooterReady(FrameLayout fixedFooter)
    {

    }

    /**
     * 当刷新页面位置固定头部准备完成之后的回调函数；
     *
     * */
    public void onRefreshFixedHeaderReady(FrameLayout fixedHeader)
    {

    }

    /**
     * 当刷新主体容器准备完成之后的回调函数；
     *
     * */
    public void onRefreshContainerReady(FrameLayout refreshContainer)
    {

    }

    /**
     * These getters return the fields assigned in createContentView and return null until the page
     * content has been built.
     */
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    public RefreshFooter getRefreshFooter()
    {
        return refreshFooter;
    }

    public FrameLayout getFixedHeader()
    {
        return fixedHeader;
    }

    public RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public FrameLayout getRefreshFixedHeader()
    {
        return refreshFixedHeader;
    }

    public RefreshHeader getRefreshHeader()
    {
        return refreshHeader;
    }

    public SmartRefreshLayout getRefreshLayout()
    {
        return refreshLayout;
    }

    public RecyclerView.Adapter getAdapter()
    {
        return adapter;
    }
}
