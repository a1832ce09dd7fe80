/*
 * Feeds InputItem entries into a RecyclerView as plain ImageViews built in code, binding each one
 * through AEInputExpressionHolder with a shared click listener.
 */
package syvelio.app.effect.expressions.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.expression.input.InputItem;

import syvelio.app.effect.expressions.holders.AEInputExpressionHolder;

import java.util.ArrayList;

public class AEInputExpressionAdapter extends RecyclerView.Adapter<AEInputExpressionHolder> {

    public Activity activity;
    public ArrayList<InputItem> items;
    public View.OnClickListener clickListener;

    public int itemWidth;
    public int itemHeight;


    public AEInputExpressionAdapter(Activity activity, ArrayList<InputItem> items, int itemWidth, int itemHeight, View.OnClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AEInputExpressionHolder holder, int position) {
        holder.bind(items.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * No layout file is inflated. Cells are square: both sides come from itemWidth, while
     * itemHeight is applied as padding on all four sides. A width of 120 with a value of 20 leaves
     * an 80 by 80 image area.
     */
    @NonNull
    @Override
    public AEInputExpressionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建好图片准备
        ImageView item = new ImageView(activity);
        // 设置图片控件的尺寸
        item.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
        // 设置按钮的内边距
        item.setPadding(itemHeight, itemHeight, itemHeight, itemHeight);

        return new AEInputExpressionHolder(item, activity);
    }
}
