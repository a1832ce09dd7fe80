/*
 * RecyclerView adapter for input expressions that builds each cell in code as a square ImageView
 * of itemSize with equal padding on every side. It binds items through InputExHolder with the
 * shared click listener.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.chat.presenters.expression.expression003.holders.InputExHolder;

import expression.input.InputItem;

import java.util.ArrayList;

/**
 * 输入表情Adapter
 */

public class InputExAdapter extends RecyclerView.Adapter<InputExHolder> {

    // 上下文
    public Activity activity;

    // 数据
    public ArrayList<InputItem> items;

    // 点击事件
    public View.OnClickListener itemClickListener;

    // 格子的宽高
    public int itemSize;

    // 表情内边距
    public int padding;

    public InputExAdapter(Activity activity,
                          ArrayList<InputItem> items,
                          int itemSize,
                          int padding,
                          View.OnClickListener itemClickListener) {
        this.activity = activity;
        this.items = items;
        this.itemSize = itemSize;
        this.padding = padding;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(InputExHolder holder, int position) {
        holder.bind(items.get(position), itemClickListener);
    }

    @Override
    public int getItemCount() {
        // Null data counts as an empty list instead of failing.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public InputExHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated, so the ImageView itself is the holder's root view.
        ImageView image = new ImageView(activity);
        image.setLayoutParams(
                new RecyclerView.LayoutParams(itemSize, itemSize));
        // Padding shrinks the drawn area on each side: itemSize 100 px with padding 10 px leaves
        // an 80 px square for the expression.
        image.setPadding(padding, padding, padding, padding);
        return new InputExHolder(image, activity);
    }
}
