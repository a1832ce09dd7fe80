/*
 * Builds the same collapsing-header-over-NestedScrollView screen as a fragment. onCreateView
 * inflates the layout and finds each container by id. It then runs the abstract setup callbacks,
 * attaches the app bar offset listener and sizes the title row before returning the view. The
 * listener maps each offset to onExpanded, onCollapsed or onCollapseProgress. The fields are
 * reassigned on every onCreateView, so after the view is rebuilt they point at the new views.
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
import androidx.core.widget.NestedScrollView;

import app.statusbar.StatusBarUtil;

import app.util.DensityUtils;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ABTCoordinatorCollapsingTitleNestedScrollFragment
        extends ABUniversalFragment {

    public CoordinatorLayout coordinatorLayout;

    public AppBarLayout appBarLayout;

    public CollapsingToolbarLayout collapsingToolbar;

    public NestedScrollView nestedScrollView;

    public FrameLayout scrollContainerParent;

    public FrameLayout collapsingViewContainer;

    public FrameLayout collapsingFixedHeaderContainer;

    /**
     * Only adjustTitleLayout changes its layout params in this class.
     */
    public Toolbar titlePlaceholder;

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

    public NestedScrollView getNestedScrollView() {
        return nestedScrollView;
    }

    public FrameLayout getScrollContainerParent() {
        return scrollContainerParent;
    }

    /**
     * Inflating with attachToRoot false leaves the view detached. The fragment system adds the
     * returned view to its container itself, so attaching it here would give it a parent twice.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 设置视图
        View view = inflater.inflate(
                R.layout.abt_coordinator_collapsing_header_nested_scroll,
                container,
                false
        );

        // 初始化变量
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_main);
        // Lookups go through the inflated view because the fragment has no view of its own until
        // onCreateView returns, so getView() would still be null here.
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_layout);
        collapsingFixedHeaderContainer = (FrameLayout) view.findViewById(R.id.collapsing_fixed_header_container);
        collapsingViewContainer = (FrameLayout) view.findViewById(R.id.collapsing_view_container);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.scroll_container);
        scrollContainerParent = (FrameLayout) view.findViewById(R.id.scroll_container_parent);
        titlePlaceholder = (Toolbar) view.findViewById(R.id.title_placeholder);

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
                int offSet = appBarLayout.getTotalScrollRange();

                // 0 means fully expanded and minus the total range means fully collapsed. Only
                // offsets strictly between the two reach the progress branch.
                if (verticalOffset == 0) {
                    onExpanded();
                } else if (verticalOffset == -offSet) {
                    onCollapsed();
                } else {
                    // For example, a range of 200 px and an offset of -150 give p = 150 / 200 =
                    // 0.75 collapsed.
                    float p = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;
                    // The callback gets the part still expanded, 0.25 in that example. It is
                    // strictly between 0 and 1 for any offset inside the range.
                    onCollapseProgress(1.0f - p);
                }
            }
        });

        // 调整标题的上下边距
        adjustTitleLayout();

        // adjustTitleLayout has already edited layout params on this view before the fragment
        // attaches it.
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

    // 回调：初始化NestedScrollView，接下去要看显示啥了
    public abstract void setupNestedScrollView(NestedScrollView nestedScrollView);

    // 回调：初始化可折叠布局
    public abstract void setupCollapsingFixedHeader(FrameLayout headerContainer);

    // 回调：初始化可折叠布局容器
    public abstract void setupCollapsingViewContainer(FrameLayout collapsingViewContainer);

    // 回调：设置NestedScrollView下方的容器
    public abstract void setupScrollContainerParent(FrameLayout container);

    /**
     * Called from onCreateView while the fragment is attached, so getActivity() is non-null there.
     * Calling it after detach would pass null to both helper calls.
     */
    public void adjustTitleLayout(){

        // 如果需要调整，那么先就重新计算Collapse Container的标题
        if(isTitleMarginAdjustEnabled()) {

            int statusBarHeight = StatusBarUtil.getStatusBarHeight((Context) getActivity());

            int height = DensityUtils.dp2px(getActivity(), 40.0f);

            // The placeholder's parent must be a FrameLayout, or this cast throws
            // ClassCastException.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titlePlaceholder.getLayoutParams();

            lp.topMargin = statusBarHeight;

            lp.height = height;

            titlePlaceholder.setLayoutParams(lp);



            // Gives the fixed header the same top margin and height as the placeholder, so both
            // sit in the same band below the status bar value.
            FrameLayout.LayoutParams headerLp = (FrameLayout.LayoutParams) collapsingFixedHeaderContainer.getLayoutParams();

            headerLp.topMargin = statusBarHeight;

            headerLp.height = height;

            collapsingFixedHeaderContainer.setLayoutParams(headerLp);

        }

    }
}
