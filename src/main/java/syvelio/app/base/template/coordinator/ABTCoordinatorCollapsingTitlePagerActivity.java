/*
 * Builds a screen with a collapsing header above a ViewPager of fragment pages, plus an indicator
 * area that the subclass fills. onCreate inflates the layout, finds the containers, runs the
 * header setup callbacks, attaches the app bar offset listener and sizes the title row. Only after
 * that does it build the pager from createPageItems. Pages flow from createPageItems into
 * pageItems, then into the adapter chosen by usesNormalPagerAdapter, and the same list is handed
 * to setupIndicator. Page changes return through onPageSelected, which keeps currentPage in step
 * and forwards the index to onPageIndexSelected.
 */
package syvelio.app.base.template.coordinator;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bundle.ParamBundle;

import app.statusbar.StatusBarUtil;

import app.util.DensityUtils;

import syvelio.app.base.R;
import syvelio.app.base.template.pager.adapters.ABTFragmentPagerAdapter;
import syvelio.app.base.template.pager.adapters.ABTFragmentStatusPagerAdapter;
import syvelio.app.base.template.universal.ABUniversalActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

public abstract class ABTCoordinatorCollapsingTitlePagerActivity
        extends ABUniversalActivity
        implements ViewPager.OnPageChangeListener {

    // 首次页面定位
    public int currentPage = 0;

    // 初始化数据
    public ArrayList<ParamBundle> pageItems;

    // 适配器
    public PagerAdapter pagerAdapter;

    // 这个界面的协调布局，往下包含一个AppBarLayout
    public CoordinatorLayout coordinatorLayout;

    // 指示器的容器
    public FrameLayout indicatorContainer;

    // ViewPager，内容就是下方的ScrollView滚动的地方
    public ViewPager viewPager;

    // 应用栏布局，最外层的容器
    public AppBarLayout appBarLayout;

    // 带折叠效果的Toolbar，上方是它的折叠子布局，下方就是一个普通的Toolbar布局
    public CollapsingToolbarLayout collapsingToolbar;

    // 可折叠布局，它折叠时，下方的titlePlaceholder会在它折叠过程中逐渐显示出来，最后完全覆盖它
    public FrameLayout collapsingViewContainer;

    // 可折叠的头部容器，也就是我们常说的吸顶，因为它永远占在collapsingViewContainer的下方
    public FrameLayout collapsingFixedHeaderContainer;

    // 标题布局，大部分时候也就对先Toolbar
    public Toolbar titlePlaceholder;

    public AppBarLayout getAppBarLayout() {

        return appBarLayout;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.abt_coordinator_collapsing_header_pager);

        // 实例化布局变量
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_main);
        // Each cast assumes the layout's view with that id has that type. A missing id leaves the
        // field null, and the first use throws NullPointerException.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_layout);
        collapsingFixedHeaderContainer = (FrameLayout) findViewById(R.id.collapsing_fixed_header_container);
        collapsingViewContainer = (FrameLayout) findViewById(R.id.collapsing_view_container);
        indicatorContainer = (FrameLayout) findViewById(R.id.indicator_container);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titlePlaceholder = (Toolbar) findViewById(R.id.title_placeholder);

        // 设置Coordinator
        setupCoordinatorLayout(coordinatorLayout);

        // 设置可折叠的布局
        setupCollapsingFixedHeader(collapsingFixedHeaderContainer);

        // 设置可折叠布局容器
        setupCollapsingViewContainer(collapsingViewContainer);

        // 监听AppBar偏移量的变化
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // 应用栏向上偏移的区间值。
                int offSet = appBarLayout.getTotalScrollRange();

                // The two ends of the offset range are matched exactly, so only offsets strictly
                // between them produce a progress value.
                if (verticalOffset == 0) {
                    onExpanded();
                } else if (verticalOffset == -offSet) {
                    onCollapsed();
                } else {
                    // For example, a range of 240 px and an offset of -60 give p = 0.25 collapsed,
                    // and 0.75 is passed on.
                    float p = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                    onCollapseProgress(1.0f - p);
                }
            }
        });

        // 调整标题的上下边距
        adjustTitleLayout();

        // 初始化ViewPager
        setupPager(createPageItems());

    }

    // 创建页面
    public abstract ArrayList<ParamBundle> createPageItems();

    // 返回默认显示页面
    public abstract int getInitialPage();

    // 回调：当完全展开的时候
    public abstract void onExpanded();

    // 回调：当完全折叠的时候
    public abstract void onCollapsed();

    // 回调：折叠进度改变
    public abstract void onCollapseProgress(float p);

    // 回调：是否调整标题的上边距和高度
    public abstract boolean isTitleMarginAdjustEnabled();

    // 回调：初始化Coordinator
    public abstract void setupCoordinatorLayout(CoordinatorLayout contentView);

    // 回调：初始化Indicator，接下去要看显示啥了
    public abstract void setupIndicator(FrameLayout indicatorContainer, ViewPager viewPager, ArrayList<ParamBundle> pageItems);

    // 回调：初始化可折叠布局
    public abstract void setupCollapsingFixedHeader(FrameLayout headerContainer);

    // 回调：初始化可折叠布局容器
    public abstract void setupCollapsingViewContainer(FrameLayout collapsingViewContainer);

    /**
     * Runs once, last in onCreate, after viewPager and indicatorContainer are assigned and the
     * title row is sized. The listener is added before setCurrentItem, so when the initial page is
     * not 0, ViewPager reports the move through onPageSelected and currentPage follows it. The
     * indicator is set up last, after the adapter and the initial page are in place.
     */
    private void setupPager(ArrayList<ParamBundle> items) {

        // 面页容器初始化
        if (pageItems == null)
            pageItems = new ArrayList<>();

        // A null result from createPageItems is skipped, which leaves an empty pager instead of
        // making addAll throw. Items are appended, so any pages already in pageItems stay in
        // front.
        if (items != null)
            pageItems.addAll(items);

        // 创建pager的适配器
        pagerAdapter = createPagerAdapter();

        // 设置Pager的适配器
        viewPager.setAdapter(pagerAdapter);

        // 页面切换监听器
        viewPager.addOnPageChangeListener(this);

        // 首次定位一下
        final int index = getInitialPage();

        // 首次定位一下
        viewPager.setCurrentItem(index);

        // 设置坐标点指示器
        setupIndicator(indicatorContainer, viewPager, pageItems);

    }

    /**
     * Passes the pageItems field to the adapter. It must run after pageItems is filled, as
     * setupPager does, because an adapter built earlier would start from an empty or null list.
     */
    public PagerAdapter createPagerAdapter() {

        // usesNormalPagerAdapter returns true here, so ABTFragmentPagerAdapter is chosen unless a
        // subclass overrides it. Both adapters use the activity's support fragment manager.
        if (usesNormalPagerAdapter())
            return new ABTFragmentPagerAdapter(this, getSupportFragmentManager(), pageItems);

        else
            return new ABTFragmentStatusPagerAdapter(this, getSupportFragmentManager(), pageItems);

    }

    /**
     * Override point: returning false makes createPagerAdapter build
     * ABTFragmentStatusPagerAdapter. It is read only when the adapter is created, so changing its
     * answer later does not affect an existing adapter.
     */
    public boolean usesNormalPagerAdapter() {

        return true;

    }

    /**
     * Records the new position and forwards it to the subclass.
     */
    @Override
    public void onPageSelected(int position) {

        // In this class currentPage is written only here. getCurrentPage therefore returns 0 until
        // the first selection event.
        currentPage = position;

        onPageIndexSelected(position);

    }

    /**
     * Receives every index ViewPager reports as selected, after currentPage has already been
     * updated.
     */
    public abstract void onPageIndexSelected(int page);

    /**
     * Runs before setupPager in onCreate, so the title row is sized before any page fragment
     * exists. It does nothing unless isTitleMarginAdjustEnabled returns true.
     */
    public void adjustTitleLayout() {

        // 如果需要调整，那么先就重新计算Collapse Container的标题
        if (isTitleMarginAdjustEnabled()) {

            int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());

            int height = DensityUtils.dp2px(getActivity(), 40.0f);

            // The cast requires titlePlaceholder's parent to be a FrameLayout, or it throws
            // ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titlePlaceholder.getLayoutParams();

            lp.topMargin = statusBarHeight;

            lp.height = height;

            titlePlaceholder.setLayoutParams(lp);


            // The fixed header gets the same top margin and height as the placeholder, so the two
            // line up.
            FrameLayout.LayoutParams headerLp = (FrameLayout.LayoutParams) collapsingFixedHeaderContainer.getLayoutParams();

            headerLp.topMargin = statusBarHeight;

            headerLp.height = height;

            collapsingFixedHeaderContainer.setLayoutParams(headerLp);

        }

    }

    public ArrayList<ParamBundle> getPageItems() {
        return pageItems;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Required by ViewPager.OnPageChangeListener. Scroll progress is ignored here, and a subclass
     * may override this.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * Scroll state changes are ignored as well, and a subclass may override this.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public FrameLayout getCollapsingFixedHeaderContainer() {
        return collapsingFixedHeaderContainer;
    }

    public CollapsingToolbarLayout getCollapsingToolbar() {
        return collapsingToolbar;
    }

    public FrameLayout getCollapsingViewContainer() {
        return collapsingViewContainer;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public FrameLayout getIndicatorContainer() {
        return indicatorContainer;
    }

}
