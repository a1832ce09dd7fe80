/*
 * RecyclerView adapter that lays out the chat tool panel as fixed-size cells. The constructor
 * derives icon size and padding from the cell size, onCreateViewHolder applies them to each
 * inflated item, and onBindViewHolder hands each ChatItemStyle plus the shared FilePanelView to
 * the holder. The items list is read live, so changes to it need an adapter notify.
 */
package syvelio.chat.panel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.view.FilePanelView;
import chat.item.ChatItemStyle;
import app.util.DensityUtils;

import syvelio.chat.R;
import syvelio.chat.viewholders.panel.CIM_ToolsPanelHolder;

import java.util.ArrayList;

/*
 * 工具面板 RecyclerView 的适配器
 */
public class CIM_ToolsPanelAdapter extends RecyclerView.Adapter<CIM_ToolsPanelHolder> {

    // Context
    public Context context;

    // 面板的工具列表
    public ArrayList<ChatItemStyle> items;

    // 绑定条目时传入的面板
    public FilePanelView listener;

    // 按钮的宽高
    public int itemWidth, itemHeight;

    // 图标大小
    public int iconSize;

    // 图标内边距
    public int iconPadding;

    public CIM_ToolsPanelAdapter(Context mContext, ArrayList<ChatItemStyle> mItems, int mWidth, int mHeight, FilePanelView mListener) {
        context = mContext;
        items = mItems;
        itemWidth = mWidth;
        itemHeight = mHeight;
        listener = mListener;

        // The icon side is the cell's shorter side less 16dp; for a 200x180 px cell at density 2,
        // that is 180 - 32 = 148 px.
        iconSize = Math.min(itemWidth, itemHeight) - DensityUtils.dpToPx(context, 16.0F);
        iconPadding = DensityUtils.dpToPx(context, 8.0F);
    }

    @Override
    public CIM_ToolsPanelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.chatsdk_panel_tools_item,parent,false);

        // Replaces the size declared in the layout file, so every tool cell is exactly itemWidth
        // by itemHeight.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));

        ImageView imageView = (ImageView)itemView.findViewById(R.id.tools_item_image);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        // The 8dp padding sits inside the icon box, so the drawn image shrinks further: 148 - 2 *
        // 16 = 116 px in the example above.
        imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

        return new CIM_ToolsPanelHolder(itemView, context) ;
    }

    @Override
    public void onBindViewHolder(CIM_ToolsPanelHolder holder, int position) {

        // Every item is bound with the same panel passed to the constructor.
        holder.bind(items.get(position), listener);

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never asked to read from it.
        return items == null ? 0 : items.size();
    }

}
