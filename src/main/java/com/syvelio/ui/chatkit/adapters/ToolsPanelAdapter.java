/*
 * RecyclerView adapter for tool items: the constructor derives icon size and padding from the cell
 * size, onCreateViewHolder applies these to each inflated item, and onBindViewHolder passes the
 * item config and the shared ChatInputActions callback to ToolsPanelHolder.bind.
 */
package com.syvelio.ui.chatkit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;
import com.syvelio.ui.chatkit.holders.ToolsPanelHolder;

import app.chat.config.ItemConfig;
import app.util.DensityUtils;
import chat.presenter.ChatInputActions;

import java.util.ArrayList;

public class ToolsPanelAdapter extends RecyclerView.Adapter<ToolsPanelHolder> {

    public Context context;
    public int itemWidth;
    public int itemHeight;

    // 图标大小
    public int iconSize;
    public int iconPadding;

    // 菜单项
    public ArrayList<ItemConfig> items;

    // 监听器
    public ChatInputActions callback;

    // 构造方法
    public ToolsPanelAdapter(Context context,
                             ArrayList<ItemConfig> items,
                             int itemWidth,
                             int itemHeight,
                             ChatInputActions callback){
        super();
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.callback = callback;

        // 计算icon具体大小
        int viewSize = Math.min(itemWidth, itemHeight);
        // The icon takes the shorter cell side less 16 dp: for a 100 by 80 px cell where dp2px(16)
        // gives 32, iconSize is 48, with dp2px(8) = 16 px padding on each side.
        this.iconSize = viewSize - DensityUtils.dp2px(context,16);
        this.iconPadding = DensityUtils.dp2px(context,8);
    }

    @NonNull
    @Override
    public ToolsPanelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.cjt_chat_kit_panel_recycler_view_tools_item,
                parent,
                false);
        // Every item gets the same fixed cell size, replacing the size from the inflated layout.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        ImageView icon = (ImageView) itemView.findViewById(R.id.tools_item_image);
        icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize,iconSize));
        icon.setPadding(iconPadding,iconPadding,iconPadding,iconPadding);
        return new ToolsPanelHolder(itemView, context);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsPanelHolder holder, int position) {
        holder.bind(items.get(position), callback);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never asked to read from it.
        return items == null ? 0 : items.size();
    }

}
