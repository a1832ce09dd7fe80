/*
 * Fragment form of the collapsing header over a ViewPager. onCreateView inflates the layout, finds
 * the containers, runs the header setup callbacks, attaches the app bar offset listener and sizes
 * the title row. It does not build the pager: a subclass must call setupPager with its page list
 * once the view exists. Page fragments are managed by getChildFragmentManager, so they belong to
 * this fragment. onDestroyView empties pageItems, so a later setupPager starts from an empty list.
 */
package syvelio.app.base.template.coordinator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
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
import syvelio.app.base.template.universal.ABUniversalFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

/**
 * Fragment版的协调布局2：上方可折叠头部，下方是ViewPager那种
 */
public abstract class ABTCoordinatorCollapsingTitlePagerFragment
        extends ABUniversalFragment
        implements ViewPager.OnPageChangeListener {

    // 首次页面定位
    public int currentPage = 0;

    // 初始化数据
    public ArrayList<ParamBundle> pageItems;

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

    // 适配器
    public PagerAdapter pagerAdapter;

    public AppBarLayout getAppBarLayout() {

        return appBarLayout;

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

    /**
     * Returns 0 until onPageSelected first fires.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public FrameLayout getIndicatorContainer() {
        return indicatorContainer;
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(
                R.layout.abt_coordinator_collapsing_header_pager,
                container,
                false
        );

        // 初始化变量
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_main);
        // Lookups go through the inflated view, since getView() stays null until onCreateView
        // returns.
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_layout);
        collapsingFixedHeaderContainer = (FrameLayout) view.findViewById(R.id.collapsing_fixed_header_container);
        collapsingViewContainer = (FrameLayout) view.findViewById(R.id.collapsing_view_container);
        indicatorContainer = (FrameLayout) view.findViewById(R.id.indicator_container);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        titlePlaceholder = (Toolbar) view.findViewById(R.id.title_placeholder);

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

                // Fully expanded is offset 0 and fully collapsed is minus the total range. Each
                // end gets its own callback rather than a progress value.
                if (verticalOffset == 0) {
                    onExpanded();
                } else if (verticalOffset == -offSet) {
                    onCollapsed();
                } else {
                    // For example, a range of 180 px and an offset of -45 give p = 0.25.
                    float p = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                    // That example reports 0.75, the fraction still expanded. No state is kept, so
                    // this runs on every offset event inside the range.
                    onCollapseProgress(1.0f - p);
                }
            }
        });

        // 调整标题的上下边距
        adjustTitleLayout();

        // The pager is still empty when the view is returned. setupPager has to be called
        // separately.
        return view;

    }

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
     * Called from onCreateView while attached, so getActivity() is non-null there. When
     * isTitleMarginAdjustEnabled returns false, neither view is changed.
     */
    public void adjustTitleLayout() {

        // 如果需要调整，那么先就重新计算Collapse Container的标题
        if (isTitleMarginAdjustEnabled()) {

            int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());

            int height = DensityUtils.dp2px(getActivity(), 40.0f);

            // The placeholder's parent must be a FrameLayout, or this cast throws
            // ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titlePlaceholder.getLayoutParams();

            lp.topMargin = statusBarHeight;

            lp.height = height;

            titlePlaceholder.setLayoutParams(lp);


            // Gives the fixed header the same top margin and height as the placeholder.
            FrameLayout.LayoutParams headerLp = (FrameLayout.LayoutParams) collapsingFixedHeaderContainer.getLayoutParams();

            headerLp.topMargin = statusBarHeight;

            headerLp.height = height;

            collapsingFixedHeaderContainer.setLayoutParams(headerLp);

        }

    }

    /**
     * Callers must wait until onCreateView has assigned viewPager and indicatorContainer; before
     * that, setAdapter throws NullPointerException. Items are appended to pageItems, and a null
     * argument adds nothing. The listener is registered before setCurrentItem, so a non-zero
     * initial page is reported through onPageSelected and currentPage follows it.
     */
    public void setupPager(ArrayList<ParamBundle> items) {

        // 面页容器初始化
        if (pageItems == null)
            pageItems = new ArrayList<>();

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

    // The view is rebuilt when the fragment returns from the back stack, and setupPager runs again then
    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Emptying the list keeps setupPager's addAll from appending the same pages again. Without
        // it, three pages would become six after the view is rebuilt.
        if (pageItems != null)
            pageItems.clear();

    }

    /**
     * getChildFragmentManager ties the page fragments to this fragment rather than to the host
     * activity. The adapter is built over the pageItems field, so pageItems must be filled first.
     */
    public PagerAdapter createPagerAdapter() {

        if (usesNormalPagerAdapter())
            return new ABTFragmentPagerAdapter(getContext(), getChildFragmentManager(), pageItems);

        else
            return new ABTFragmentStatusPagerAdapter(getContext(), getChildFragmentManager(), pageItems);

    }

    // 是否使用普通的ViewPager适配器，否则使用ABTFragmentStatusPagerAdapter
    public boolean usesNormalPagerAdapter() {

        // Returning false from an override switches createPagerAdapter to
        // ABTFragmentStatusPagerAdapter.
        return true;

    }

    // 获取首次打开页面时的页签
    public abstract int getInitialPage();

    /**
     * Required by ViewPager.OnPageChangeListener. Scroll progress is ignored unless a subclass
     * overrides this.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * State changes are ignored unless a subclass overrides this.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        // In this class currentPage is written only here, before the subclass is told about the
        // new index.
        currentPage = position;

        onPageIndexSelected(position);

    }

    // 上层页签选中
    public abstract void onPageIndexSelected(int page);

}
