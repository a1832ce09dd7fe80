/*
 * RecyclerView adapter for image expressions. Each cell is inflated from a fixed layout and sized
 * to the given cell width and height, and its image is made a square inset from the cell. Binding
 * delegates to ImageExHolder with the shared click listener.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;
import com.syvelio.ui.chat.presenters.expression.expression003.holders.ImageExHolder;

import app.util.DensityUtils;
import app.expression.image.ImageExpression;

import java.util.ArrayList;

/**
 * 图片表情Adapter
 */
public class ImageExAdapter extends RecyclerView.Adapter<ImageExHolder> {

    public Activity activity;

    public ArrayList<ImageExpression> items;

    public View.OnClickListener itemClickListener;

    // 表情格子的宽高
    public int itemWidth;
    public int itemHeight;

    // 表情的真实宽高
    public int imageSize;

    public ImageExAdapter(Activity activity,
                          ArrayList<ImageExpression> items,
                          int itemWidth,
                          int itemHeight,
                          View.OnClickListener itemClickListener) {
        this.activity = activity;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        // The image side is the shorter cell side minus 16dp: a 120x100 px cell at density 2 gives
        // 100 - 32 = 68 px, so the shorter side must exceed 16dp for a positive size.
        imageSize = Math.min(itemWidth, itemHeight)- DensityUtils.dpToPx(activity, 16);
    }

    @Override
    public void onBindViewHolder(ImageExHolder holder, int position) {
        holder.bind(items.get(position), itemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is never reached with it.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public ImageExHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holderView = LayoutInflater.from(
                activity).inflate(
                R.layout.cjt_chat_kit_panel_recycler_view_image_item,
                parent,
                false);
        // The fixed cell size is applied to every created view, so all cells share the width and
        // height given at construction.
        holderView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

        // 设置图片大小
        ImageView image = holderView.findViewById(R.id.item_image);
        image.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        
        return new ImageExHolder(holderView, activity);
    }
}
