/*
 * Base adapter for WheelView. Subclasses supply the item count and the text for each index.
 * getItemView inflates or reuses a row, writes the text, and picks the large or small size by
 * comparing the index with currentItem. WheelView updates currentItem before rebuilding its rows.
 * Every view handed out is remembered once in itemViews.
 */
package com.cyvaza.havefun.framework.widget.wheelwidget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.havefun.framework.widget.wheelwidget.TextViewForWheel;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：每项由布局 itemResource 生成，文字显示在 itemTextResource 指定的控件里
 * (为 0 时是布局的根控件)；当前项用大字号
 */
public abstract class AbstractWheelAdapter
{
    public Context context;
    public int itemResource;
    public int itemTextResource;
    /**
     * This index is drawn with maxTextSize; WheelView.setCurrentItem writes it.
     */
    public int currentItem;
    public int maxTextSize;
    public int minTextSize;
    /**
     * When true, rows that are TextViewForWheel get their text through setFormatText, so realText
     * is kept.
     */
    public boolean formatItems;

    /**
     * 已生成的每一项的视图
     */
    public ArrayList<View> itemViews = new ArrayList<>();

    public AbstractWheelAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                int maxTextSize, int minTextSize, boolean formatItems)
    {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.formatItems = formatItems;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource)
    {
        this.itemTextResource = itemTextResource;
    }

    public ArrayList<View> getItemViews()
    {
        return itemViews;
    }

    /**
     * 生成 (或复用 cachedView) 第 index 项的视图
     */
    public View getItemView(int index, View cachedView, ViewGroup parent)
    {
        // An out-of-range index returns null; WheelView only asks for in-range indexes and pads
        // other slots itself.
        if (index < 0 || index >= getItemsCount())
            return null;
        View view = cachedView != null ? cachedView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // If itemTextResource is 0, or the root's own id matches it, the root must itself be a
        // TextView; otherwise the TextView is looked up inside the row.
        TextView textView = itemTextResource == 0 || view.getId() == itemTextResource ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        // String.valueOf turns a null item text into the string "null".
        String text = String.valueOf(getItemText(index));
        if (formatItems && textView instanceof TextViewForWheel)
            ((TextViewForWheel) textView).setFormatText(text);
        else
            textView.setText(text);
        // With currentItem 3, row 3 gets maxTextSize and rows 1, 2, 4 and 5 get minTextSize, in
        // sp.
        textView.setTextSize(index == currentItem ? maxTextSize : minTextSize);
        // View equality is identity, so a reused cachedView is not added twice; the list only
        // grows.
        if (!itemViews.contains(view))
            itemViews.add(view);
        return view;
    }
}
