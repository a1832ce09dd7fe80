/*
 * Builds a screen whose app bar holds a collapsing header above a NestedScrollView, and leaves
 * what goes into each container to subclasses. onCreate inflates one layout, finds every container
 * by id, and passes each one to its abstract setup method. It then attaches an app bar offset
 * listener and finally sizes the title row. The listener turns the app bar's vertical offset into
 * one of three callbacks: fully expanded, fully collapsed, or a fraction in between. The public
 * fields are assigned only in onCreate, so every getter returns null before it runs.
 */
package syvelio.app.base.template.coordinator;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import app.util.DensityUtils;

import app.statusbar.StatusBarUtil;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 【功能】页面：使用CoordinatorLayout + 折叠布局 + 可触发吸顶的嵌套滚动布局，来做的页面模板
 * 【适用】如果页面的内容是由一系列的子view组合起来，并且页面需要上下滚动的情况下，此模板一般最合适
 * 【强调】不同于ABTCoordinatorCollapsingTitleRecyclerViewActivity，此模板中的布局承载容器是个NestScrollView
 */

public abstract class ABTCoordinatorCollapsingTitleNestedScrollActivity extends ABUniversalActivity {

    // 这个界面的协调布局，往下包含一个AppBarLayout
    public CoordinatorLayout coordinatorLayout;

    // 承载下方可滚动布局的嵌套滚动布局
    public NestedScrollView nestedScrollView;

    // NestedScrollView下方的容器
    public FrameLayout scrollContainerParent;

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

    public AppBarLayout getAppBarLayout(){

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

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The base class's onCreate must finish before the content view is set. Every lookup below
        // depends on setContentView having inflated the layout first.
        super.onCreate(savedInstanceState);

        // 设置视图
        this.setContentView(R.layout.abt_coordinator_collapsing_header_nested_scroll);

        // 初始化变量
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_main);
        // Each cast assumes the view with that id has that type, and a mismatch throws
        // ClassCastException. An id missing from the layout leaves the field null, and it fails at
        // its first use below.
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_layout);
        collapsingFixedHeaderContainer = (FrameLayout) findViewById(R.id.collapsing_fixed_header_container);
        collapsingViewContainer = (FrameLayout) findViewById(R.id.collapsing_view_container);
        nestedScrollView = (NestedScrollView) findViewById(R.id.scroll_container);
        scrollContainerParent = (FrameLayout) findViewById(R.id.scroll_container_parent);
        titlePlaceholder = (Toolbar) findViewById(R.id.title_placeholder);

        // 初始化Coordinator
        setupCoordinatorLayout(coordinatorLayout);

        // 设置可折叠的布局
        setupCollapsingFixedHeader(collapsingFixedHeaderContainer);

        // 设置可折叠布局容器
        setupCollapsingViewContainer(collapsingViewContainer);

        // 设置承载可滚动布局的嵌套滚动组件
        setupNestedScrollView(nestedScrollView);

        // NestedScrollView下方的容器
        setupScrollContainerParent(scrollContainerParent);

        // 监听AppBar偏移量的变化
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // 应用栏向上偏移的区间值。
                int expansionRange = appBarLayout.getTotalScrollRange();

                // verticalOffset runs from 0 when fully expanded down to minus the total scroll
                // range when fully collapsed. Both ends are matched exactly so that each end gets
                // its own callback instead of a progress value.
                if (verticalOffset == 0){
                    onExpanded();
                }

                else if (verticalOffset == -expansionRange){
                    onCollapsed();
                }

                else{

                    // p is the fraction already collapsed. For example, with a scroll range of 300
                    // px and an offset of -75, p = 75 / 300 = 0.25.
                    float p = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;

                    // The subclass receives the part still expanded, 1 - 0.25 = 0.75 in that
                    // example, so the value falls toward 0 as the bar collapses. No state is kept,
                    // so every offset event in between calls this again.
                    onCollapseProgress(1.0f - p);

                }
            }
        });

        // 调整标题的上下边距
        adjustTitleLayout();

    }

    public NestedScrollView getNestedScrollView(){
        return nestedScrollView;
    }

    public FrameLayout getScrollContainerParent() {
        return scrollContainerParent;
    }

    // 回调：当完全展开的时候
    public abstract void onExpanded();

    // 回调：当完全折叠的时候
    public abstract void onCollapsed();

    // 回调：折叠进度改变
    public abstract void onCollapseProgress(float p);

    // 回调：初始化Coordinator
    public abstract void setupCoordinatorLayout(CoordinatorLayout contentView);

    // 回调：初始化NestedScrollView，接下去要看显示啥了
    public abstract void setupNestedScrollView(NestedScrollView nestedScrollView);

    // 回调：初始化可折叠布局
    public abstract void setupCollapsingFixedHeader(FrameLayout headerContainer);

    // 回调：初始化可折叠布局容器
    public abstract void setupCollapsingViewContainer(FrameLayout collapsingViewContainer);

    // 回调：设置NestedScrollView下方的容器
    public abstract void setupScrollContainerParent(FrameLayout container);

    // 回调：是否调整标题的上边距和高度
    public abstract boolean isTitleMarginAdjustEnabled();

    /**
     * Runs at the end of onCreate, after every setup callback, so isTitleMarginAdjustEnabled can
     * depend on state a subclass set there. When it returns false, neither view's layout params
     * are touched.
     */
    public void adjustTitleLayout(){

        // 如果需要调整，那么先就重新计算Collapse Container的标题
        if(isTitleMarginAdjustEnabled()) {

            // The value StatusBarUtil.getStatusBarHeight returns becomes the top margin of both
            // views below.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());

            int height = DensityUtils.dp2px(getActivity(), 40.0f);

            // The cast requires titlePlaceholder's parent to be a FrameLayout, because
            // getLayoutParams returns params of the parent's type. Any other parent throws
            // ClassCastException here.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titlePlaceholder.getLayoutParams();

            lp.topMargin = statusBarHeight;

            lp.height = height;

            // Setting the edited params back makes the view request a new layout. Changing the
            // fields alone would not re-measure it.
            titlePlaceholder.setLayoutParams(lp);



            // The fixed header container gets the same top margin and height as the title
            // placeholder, so the two occupy the same band. The same FrameLayout-parent rule
            // applies to this cast.
            FrameLayout.LayoutParams headerLp = (FrameLayout.LayoutParams) collapsingFixedHeaderContainer.getLayoutParams();

            headerLp.topMargin = statusBarHeight;

            headerLp.height = height;

            collapsingFixedHeaderContainer.setLayoutParams(headerLp);

        }

    }

}
