/*
 * Lists the beauty panel filters with their labels and icons, and converts them into FilterItems.
 */
package com.cyvaza.beauty.ui.entity;

import com.cyvaza.beauty.ui.R;

import media.beauty.effects.control.entity.FilterItem;

import java.util.ArrayList;

/**
 * The filters offered by the beauty panel, the original picture first.
 */
public enum FilterEnum {

    ORIGIN("原图", R.drawable.beauty_filter_origin),
    WHITE("白亮", R.drawable.beauty_filter_white),
    PINK("粉嫩", R.drawable.beauty_filter_pink),
    FRESH("清新", R.drawable.beauty_filter_fresh);

    public final String label;
    public final int iconResId;

    FilterEnum(String label, int iconResId) {
        this.label = label;
        this.iconResId = iconResId;
    }

    /**
     * Each call builds a new list in declaration order, so ORIGIN is always at index 0 and the
     * list holds four items.
     */
    public static ArrayList<FilterItem> getFilters() {
        ArrayList<FilterItem> filters = new ArrayList<>();
        for (FilterEnum f : values()) {
            filters.add(new FilterItem(f.label, f.iconResId));
        }
        return filters;
    }
}
