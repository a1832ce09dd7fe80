/*
 * Feeds ImageExpression items into a RecyclerView of fixed-size cells. The caller gives the cell
 * size, the image inside is a square derived from it, and binding is handed to
 * AEImageExpressionHolder with one shared click listener.
 */
package syvelio.app.effect.expressions.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.expression.image.ImageExpression;
import app.util.DensityUtils;

import syvelio.app.effect.R;
import syvelio.app.effect.expressions.holders.AEImageExpressionHolder;

import java.util.ArrayList;

public class AEImageExpressionAdapter extends RecyclerView.Adapter<AEImageExpressionHolder> {

    public Activity activity;
    public ArrayList<ImageExpression> items;
    public View.OnClickListener clickListener;

    public int itemWidth;
    public int itemHeight;
    public int imageSize;

    /**
     * imageSize is the largest square that fits the cell with 16dp to spare, converted by
     * DensityUtils.dp2px. For a 200x160 cell where 16dp converts to 32px, it is 160 - 32 = 128.
     */
    public AEImageExpressionAdapter(Activity activity, ArrayList<ImageExpression> items, int itemWidth, int itemHeight, View.OnClickListener clickListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        // 设置每个item的宽度和高度
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        // 设置图片的大小
        imageSize = Math.min(itemWidth, itemHeight) - DensityUtils.dp2px(activity, 16.0F);
    }

    @Override
    public void onBindViewHolder(@NonNull AEImageExpressionHolder holder, int position) {
        holder.bind(items.get(position), clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached for it.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public AEImageExpressionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching; the root's params are then replaced so each cell is exactly
        // itemWidth by itemHeight.
        View view = LayoutInflater.from(activity).inflate(R.layout.ae_expression_image_item, parent, false);

        // 修正一下图片的宽度和高度
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        ((ImageView) view.findViewById(R.id.item_image)).setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

        return new AEImageExpressionHolder(view, activity);
    }
}
