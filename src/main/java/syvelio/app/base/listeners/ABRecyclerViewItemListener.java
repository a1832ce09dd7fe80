/*
 * Scroll listener that tracks how much of one adapter position is on screen in a RecyclerView that
 * uses a LinearLayoutManager. onScrolled compares the visible height of that item's view with its
 * full height and reports each change of ratio through onItemVisibilityChanged.
 * onScrollStateChanged forwards every state to onItemScrollState. When a scroll comes to rest, it
 * reports a ratio of 0 if the item's view is no longer laid out. visibleRatio and fullyVisible
 * hold the last computed values, and lastScrollState makes the idle check run only on a move into
 * idle.
 */
package syvelio.app.base.listeners;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.mage.exceptions.MageRuntimeException;

/**
 * 监听某个子View在RecyclerView中的显示比例
 */

public abstract class ABRecyclerViewItemListener extends RecyclerView.OnScrollListener
{

    // 子View的下标
    public int childPosition = -1;

    // 子View是否完全显示
    public boolean fullyVisible = false;

    // 可见比例
    public float visibleRatio;

    // 上一次滚动事件的状态
    public int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * A negative position throws, so the -1 field default is replaced by a real adapter index
     * here.
     */
    public ABRecyclerViewItemListener(int childPosition)
    {
        if (childPosition < 0)
            throw new MageRuntimeException("监听的子View未知必须大于等于0");
        this.childPosition = childPosition;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);

        // Subclasses see every state, including repeats, before lastScrollState is updated below.
        onItemScrollState(newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
        {
            // 手指正在拖拽中
            Log.i("XXX", "status = SCROLL_STATE_DRAGGING");
        }
        else if (newState == RecyclerView.SCROLL_STATE_IDLE)
        {
            // Any scroll that comes to rest in idle checks whether the view has left the layout.
            // onScrolled skips positions outside the visible range, so without this the ratio
            // could stay nonzero after the view scrolls away.
            if (lastScrollState != RecyclerView.SCROLL_STATE_IDLE
                    && recyclerView.getLayoutManager() instanceof LinearLayoutManager)
            {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                Rect p = new Rect();
                View childView = linearLayoutManager.findViewByPosition(childPosition);

                // 当前状态为静止
                if (childView == null)
                {
                    // 可见比例是0
                    fullyVisible = false;
                    if (visibleRatio != 0)
                    {
                        visibleRatio = 0;
                        onItemVisibilityChanged(0, 0);
                    }
                }
            }

            // 当前状态为静止
            Log.i("XXX", "status = SCROLL_STATE_IDLE");
        }
        else if (newState == RecyclerView.SCROLL_STATE_SETTLING)
        {
            // 由于用户的操作，屏幕产生惯性滑动
            Log.i("XXX", "status = SCROLL_STATE_SETTLING");
        }

        lastScrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        Log.i("XXX", "dy = " + dy);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

            // With no visible items both positions are RecyclerView.NO_POSITION (-1), so any valid
            // position is out of range and the method returns.
            if (childPosition < firstVisiblePosition
                    || childPosition > lastVisiblePosition)
                // 如果这个view都没显示在屏幕上
                return;

            Rect p = new Rect();
            View childView = linearLayoutManager.findViewByPosition(childPosition);
            // Fills p with the part of the view left on screen after clipping by its parents.
            childView.getGlobalVisibleRect(p);

            // 计算子View的可见比例
            float currPercent = p.height() / (float) childView.getHeight();

            // 判断是否完全显示
            if (currPercent == 1)
                fullyVisible = true;
            else
                fullyVisible = false;

            // 如果一样就不管了
            if (visibleRatio == currPercent)
                return;

            // Example: a 200 px item with 50 px showing gives 50 / 200 = 0.25; later scrolls that
            // give the same ratio are skipped by the equality check.
            visibleRatio = currPercent;
            // dy is this event's vertical scroll delta, so the callback also learns the direction
            // of movement.
            onItemVisibilityChanged(dy, currPercent);
        }

    }

    public abstract void onItemVisibilityChanged(int dy, float visibleRatio);

    public abstract void onItemScrollState(int scrollState);

}
