/*
 * Vertical picker that shows the current item with visibleItems rows above and below it, each
 * rowHeight tall. Changing the adapter, the visible count or the current item rebuilds all
 * children. rebuild asks the adapter for each in-range row and pads the rest with blank views, so
 * the current row stays in the middle. Drags are turned into whole-row steps that go through
 * setCurrentItem, which notifies change listeners. Scroll listeners hear of touch down, up and
 * cancel.
 */
package com.cyvaza.havefun.framework.widget.wheelwidget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.havefun.framework.widget.wheelwidget.adapters.AbstractWheelAdapter;
import com.cyvaza.havefun.framework.widget.wheelwidget.listeners.OnWheelChangedListener;
import com.cyvaza.havefun.framework.widget.wheelwidget.listeners.OnWheelScrollListener;

import java.util.ArrayList;

/**
 * 滚轮选择控件：当前项居中，上下各显示 visibleItems 项；上下拖动一行的高度换一项
 */
public class WheelView extends LinearLayout
{
    public AbstractWheelAdapter adapter;
    public int currentItem;
    /**
     * The default of 2 gives five rows: two above, the current one, and two below.
     */
    public int visibleItems = 2;
    /**
     * This is 40 dp in pixels; it sets both the row height and the drag distance per item step.
     */
    public int rowHeight;
    public ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<>();
    public ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Cache of row views indexed by slot, 0 at the top, reused across rebuilds.
     */
    public ArrayList<View> rows = new ArrayList<>();
    private float lastY;

    public WheelView(Context context)
    {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // At density 2.5 this is 100 px.
        rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 当前项上下各显示的项数
     */
    public void setVisibleItems(int count)
    {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(AbstractWheelAdapter adapter)
    {
        this.adapter = adapter;
        // Rows inflated for the old adapter must not be passed back to the new one, so the cache
        // is emptied first.
        rows.clear();
        rebuild();
    }

    public AbstractWheelAdapter getViewAdapter()
    {
        return adapter;
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    public void setCurrentItem(int index)
    {
        if (adapter == null || adapter.getItemsCount() == 0)
            return;
        // The index is clamped: with 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // An unchanged index returns early only when rows already exist, so the first call with
        // the initial index 0 still fills the wheel.
        if (index == currentItem && getChildCount() > 0)
            return;
        int old = currentItem;
        currentItem = index;
        // The adapter sizes text from its own currentItem, so that field must change before
        // rebuild.
        adapter.currentItem = index;
        rebuild();
        // Only real changes are reported. Looping over a copy lets a listener register others
        // during the callback.
        if (old != index)
            for (OnWheelChangedListener l : new ArrayList<>(changingListeners))
                l.onChanged(this, old, index);
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener)
    {
        scrollingListeners.add(listener);
    }

    private void rebuild()
    {
        // Detaching all rows first lets the cached views be added again below.
        removeAllViews();
        if (adapter == null)
            return;
        for (int i = currentItem - visibleItems; i <= currentItem + visibleItems; i++)
        {
            View row = null;
            if (i >= 0 && i < adapter.getItemsCount())
            {
                // slot is the position from the top. With currentItem 5 and visibleItems 2, items
                // 3..7 land in slots 0..4.
                int slot = i - currentItem + visibleItems;
                while (rows.size() <= slot) rows.add(null);
                View cached = rows.get(slot);
                // A view that still has a parent cannot be added to this layout, so it is not
                // offered for reuse.
                if (cached != null && cached.getParent() != null) cached = null;
                row = adapter.getItemView(i, cached, this);
                rows.set(slot, row);
            }
            // Slots before the first item or after the last get a blank view of the same height,
            // keeping the current row centred.
            if (row == null)
                row = new View(getContext());
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Every touch is taken from the child rows so that all handling happens in onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners))
                    l.onScrollingStarted(this);
                return true;
            case MotionEvent.ACTION_MOVE:
                // 每拖动一行的高度换一项：向下拖动显示前面的项，向上拖动显示后面的项
                int steps = (int) ((event.getY() - lastY) / rowHeight);
                // steps truncates toward zero. A 90 px drag with rowHeight 40 gives 2 steps; lastY
                // then moves by 80 px, so the remaining 10 px count toward the next move.
                if (steps != 0)
                {
                    // At either end the index is clamped, so dragging further still uses up steps
                    // without changing the item.
                    setCurrentItem(currentItem - steps);
                    lastY += steps * rowHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners))
                    l.onScrollingFinished(this);
                return true;
        }
        // Other actions get the default handling.
        return super.onTouchEvent(event);
    }
}
