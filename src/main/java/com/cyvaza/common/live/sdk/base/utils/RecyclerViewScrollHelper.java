/*
 * Scrolls a RecyclerView so that a given adapter position is shown. With a LinearLayoutManager,
 * offset 0 puts the item at the top of the list; other managers use scrollToPosition, which only
 * makes the item visible. A null list or a negative position does nothing.
 */
package com.cyvaza.common.live.sdk.base.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚动：把指定位置滚到可见区域（线性列表滚到顶部对齐）
 */
public class RecyclerViewScrollHelper {

    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null || position < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
