/*
 * A grid layout manager that can switch off vertical scrolling and that sizes itself to its
 * content when it is not given an exact size. onMeasure measures the view for adapter position 0
 * once per item, so every cell is taken to match the first one. It then adds one cell per row or
 * column to get the total size.
 */
package com.cyvaza.havefun.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NestedGridLayoutManager extends GridLayoutManager {
    public NestedGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NestedGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NestedGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 是否可以滑动
     */
    public boolean scrollEnabled = true;

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * Only vertical scrolling is gated; horizontal scrolling still follows GridLayoutManager.
     */
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * Scratch array holding width and height, margins included; measureFirstItem writes it and
     * onMeasure reads it right after.
     */
    public int[] measuredItemSize = new int[2];

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount(); /* 列数 */
        // Vertical case with 7 items in 3 columns: rows start at i = 0, 3 and 6, so height is 3
        // cell heights and width is 3 cell widths.
        for (int i = 0; i < count; i++) {
            measureFirstItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredItemSize);
            // Horizontally, each new column adds one cell width, and the height stays one cell
            // high.
            if (this.getOrientation() == GridLayoutManager.HORIZONTAL) {/* 横向排列 */
                if (i % span == 0) {/* 每列第一个 */
                    width = width + measuredItemSize[0];
                }
                if (i == 0) {
                    height = measuredItemSize[1];
                }
            } else { /* 纵向排列 */
                if (i % span == 0) { /* 每行第一个 */
                    height = height + measuredItemSize[1];
                }
                if (i == 0) {
                    width = measuredItemSize[0] * span;
                }
            }
        }
        // An EXACTLY spec keeps the given size; any other mode uses the computed content size.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    /**
     * Checks the index but always binds position 0. The view is recycled after measuring so the
     * next call can reuse it. Any exception is printed and swallowed, which leaves the array with
     * its previous values, or zeros on the first pass.
     */
    private void measureFirstItem(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (i < getItemCount()) {
            try {
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                            getPaddingLeft() + getPaddingRight(),
                            p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(),
                            p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(view);
                }
            }catch (Exception e){
               e.printStackTrace();
            }
        }
    }
}
