/*
 * Builds a screen whose app bar holds a collapsing header above a RecyclerView, and leaves each
 * container's content to subclasses. onCreate inflates the layout, finds the containers by id and
 * passes each one to its abstract setup method. It then attaches an app bar offset listener and
 * sizes the title row last. The listener converts each vertical offset into an expanded, collapsed
 * or in-between progress callback. Every field is assigned only in onCreate, so the getters return
 * null before it.
 */
package syvelio.app.base.template.coordinator;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;

import app.statusbar.StatusBarUtil;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalActivity;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ABTCoordinatorCollapsingTitleRecyclerViewActivity
    extends ABUniversalActivity
{

    // 这个界面的协调布局，往下包含一个AppBarLayout
    public CoordinatorLayout coordinatorLayout;

    // 承载其子布局的RecyclerView
    public RecyclerView recyclerView;

    // RecyclerView下方的容器
    public FrameLayout scrollContainerParent;

    /**
     * The offset listener in onCreate is attached to this app bar.
     */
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

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.abt_coordinator_collapsing_header_recycler_view);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_main);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_layout);
        collapsingFixedHeaderContainer = (FrameLayout) findViewById(R.id.collapsing_fixed_header_container);
        collapsingViewContainer = (FrameLayout) findViewById(R.id.collapsing_view_container);
        // This lookup uses a different id from the other lookups. A layout without a RecyclerView
        // under that id leaves the field null, and setupRecyclerView then receives null.
        recyclerView = (RecyclerView) findViewById(R.id.abt_coordinator_recycler_view);
        scrollContainerParent = (FrameLayout) findViewById(R.id.scroll_container_parent);
        titlePlaceholder = (Toolbar) findViewById(R.id.title_placeholder);

        // 初始化Coordinator
        setupCoordinatorLayout(coordinatorLayout);

        // 设置可折叠的布局
        setupCollapsingFixedHeader(collapsingFixedHeaderContainer);

        // 设置可折叠布局容器
        setupCollapsingViewContainer(collapsingViewContainer);

        // 设置承载可滚动布局的RecyclerView
        setupRecyclerView(recyclerView);

        // RecyclerView下方的容器
        setupScrollContainerParent(scrollContainerParent);

        // 监听AppBar偏移量的变化
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // 应用栏向上偏移的区间值。
                int expansionRange = appBarLayout.getTotalScrollRange();

                // Offset 0 is fully expanded and minus the total range is fully collapsed. Both
                // are matched exactly.
                if (verticalOffset == 0){
                    onExpanded();
                }

                else if (verticalOffset == -expansionRange){
                    onCollapsed();
                }

                else{

                    // For example, a range of 400 px and an offset of -100 give p = 0.25
                    // collapsed.
                    float p = Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() * 1.0f;

                    // The subclass receives 0.75, the fraction still expanded.
                    onCollapseProgress(1.0f - p);

                }
            }
        });

        // 调整标题的上下边距
        adjustTitleLayout();

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public FrameLayout getScrollContainerParent() {
        return scrollContainerParent;
    }

    /**
     * No state is kept, so this runs on every offset event at 0, not only when the bar first
     * reaches full expansion.
     */
    public abstract void onExpanded();

    /**
     * Likewise called on every event at the full negative range.
     */
    public abstract void onCollapsed();

    /**
     * Receives 1 minus the collapsed fraction, strictly between 0 and 1 for offsets inside the
     * range.
     */
    public abstract void onCollapseProgress(float p);

    public abstract void setupCoordinatorLayout(CoordinatorLayout contentView);

    /**
     * Runs before the offset listener is attached, so no collapse callback can fire before the
     * RecyclerView is set up.
     */
    public abstract void setupRecyclerView(RecyclerView recyclerView);

    public abstract void setupCollapsingFixedHeader(FrameLayout headerContainer);

    public abstract void setupCollapsingViewContainer(FrameLayout collapsingViewContainer);

    public abstract void setupScrollContainerParent(FrameLayout container);

    /**
     * Read once, by adjustTitleLayout at the end of onCreate, after all setup callbacks.
     */
    public abstract boolean isTitleMarginAdjustEnabled();

    /**
     * When enabled, it pushes the title placeholder and the fixed header container down by the
     * status bar value and gives both the same height.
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



            // The fixed header container gets the same margin and height, so it lines up with the
            // placeholder.
            FrameLayout.LayoutParams headerLp = (FrameLayout.LayoutParams) collapsingFixedHeaderContainer.getLayoutParams();

            headerLp.topMargin = statusBarHeight;

            headerLp.height = height;

            collapsingFixedHeaderContainer.setLayoutParams(headerLp);

        }

    }

}
