/*
 * Abstract fragment template that inflates a coordinator layout with a collapsing app bar above a
 * RecyclerView, hands each container to a subclass hook, and reports how far the title area has
 * collapsed. onCreateView binds every view to a public field and calls the ready hooks. It then
 * registers an offset listener that routes app bar movement to onTitleExpanded, onTitleCollapsed
 * or onCollapseProgress, and finally runs adjustTitleLayout. The fields and getters start out null
 * and are filled only when onCreateView runs.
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
import androidx.recyclerview.widget.RecyclerView;

import app.statusbar.StatusBarUtil;
import app.util.DensityUtils;

import syvelio.app.base.R;
import syvelio.app.base.template.universal.ABUniversalFragment;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * 顶部可“扩展滚动”的 RecyclerView 模板；
 *
 * */
public abstract class ABTCoordinatorCollapsingTitleRecyclerViewFragment extends ABUniversalFragment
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

    /**
     * Views are looked up with the base class findView on the inflated root, which is not attached
     * here because attachToRoot is false; each cast assumes the layout resource declares that id
     * with that widget type, otherwise ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // 加载布局文件
        View rootLayout = inflater.inflate(R.layout.abt_coordinator_collapsing_header_recycler_view, container, false);
        // 找到协调布局
        coordinatorLayout = (CoordinatorLayout) findView(rootLayout,R.id.coordinator_main);
        // 找到 appbar
        appBarLayout = (AppBarLayout) findView(rootLayout,R.id.appbar_layout);
        // 找到 Collapsing
        collapsingToolbarLayout = (CollapsingToolbarLayout) findView(rootLayout,R.id.collapsing_layout);
        // 找到固定头部容器
        collapsingFixedHeaderContainer = (FrameLayout) findView(rootLayout,R.id.collapsing_fixed_header_container);
        // 找到collapsing容器
        collapsingViewContainer = (FrameLayout) findView(rootLayout,R.id.collapsing_view_container);
        // 找到 recyclerView
        recyclerView = (RecyclerView) findView(rootLayout,R.id.abt_coordinator_recycler_view);
        // 找到顶部滚动容器
        scrollContainerParent = (FrameLayout) findView(rootLayout,R.id.scroll_container_parent);
        // 找到顶部标题的占位布局
        titlePlaceholder = (Toolbar) findView(rootLayout,R.id.title_placeholder);

        // 回调
        onCoordinatorReady(coordinatorLayout);
        // The hooks run in this fixed order after every field is assigned, so any hook may read
        // any field. They run before the offset listener exists and before adjustTitleLayout
        // rewrites the placeholder and fixed header layout params.
        onFixedHeaderReady(collapsingFixedHeaderContainer);
        onCollapsingViewReady(collapsingViewContainer);
        onRecyclerReady(recyclerView);
        onScrollContainerReady(scrollContainerParent);

        // 注册偏移监听器，检测当前标题收缩的比例
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
        {
            // The app bar reports verticalOffset from 0 when fully expanded down to minus its
            // total scroll range when fully collapsed.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
            {
                // The two end states get their own callbacks and never reach onCollapseProgress,
                // so that method only sees values strictly between 0 and 1 for offsets inside the
                // range; with a scroll range of 0 an offset of 0 takes this branch first, so the
                // division below is not reached in that case.
                if (verticalOffset == 0)
                    // 当前标题处于展开状态
                    onTitleExpanded();
                else if (verticalOffset == -appBarLayout.getTotalScrollRange())
                    // 当前标题处于收缩状态
                    onTitleCollapsed();
                else
                {
                    // Worked example: a range of 300 and an offset of -120 give a fraction of 0.4,
                    // so onCollapseProgress receives 0.6; progress is near 1 close to full
                    // expansion and falls toward 0 as the title collapses.
                    float fractionChange = (1.0f * Math.abs(verticalOffset)) / (1.0f * appBarLayout.getTotalScrollRange());
                    // 滚动过程回调
                    onCollapseProgress(1.0f - fractionChange * 1.0f);
                }
            }
        });

        // 调整标题栏位置
        adjustTitleLayout();

        // By this point the offset listener is registered and, when enabled, the title layout has
        // already been adjusted.
        return rootLayout;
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
        // The placeholder starts right below the status bar, and its height becomes 40dp in
        // pixels, replacing the values from the layout resource; the cast above throws unless its
        // parent is a FrameLayout.
        layoutParams.topMargin = statusBarHeight;
        layoutParams.height = defaultToolbarHeight;
        titlePlaceholder.setLayoutParams(layoutParams);

        // 固定头部容器的位置同步调整
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) collapsingFixedHeaderContainer.getLayoutParams();
        // The fixed header receives the identical margin and height so it lines up exactly with
        // the placeholder; change both together or they fall out of alignment.
        layoutParams2.topMargin = statusBarHeight;
        layoutParams2.height = defaultToolbarHeight;
        collapsingFixedHeaderContainer.setLayoutParams(layoutParams2);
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
     * The getters return the same references as the public fields, so they return null until
     * onCreateView has assigned them.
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
