/*
 * RecyclerView adapter for the grid of input expressions, each an ImageView of fixed square size
 * with uniform padding. Binding tags the view with its item and attaches the shared listener, so
 * the click handler can read the item back. It then shows either a drawable found by name or an
 * image loaded from a file URI. Items in the last row get a 60dp bottom margin and all others 3dp.
 */
package syvelio.chat.expression.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.util.DensityUtils;
import app.expression.input.InputItem;

import syvelio.chat.R;

import lib.image.loader.ImageLoader;

import java.util.ArrayList;

/**
 * 输入表情适配器
 */
public class CIM_InputExpressionAdapter extends RecyclerView.Adapter<CIM_InputExpressionAdapter.InputExpressionViewHolder> {

    // 表情数据
    public ArrayList<InputItem> expressions;

    // 上下文
    public Activity activity;

    // 点击监听
    public View.OnClickListener clickListener;

    // 输入表情的padding值
    public int padding;

    // 最底部元素的个数
    public int bottomRowCount;

    // 列数
    public int columnCount;

    // size
    public int itemSize;

    public CIM_InputExpressionAdapter(Activity activity, ArrayList<InputItem> expressions, int padding,
                                      View.OnClickListener clickListener,int bottomRowCount,int columnCount,int itemSize) {
        this.activity = activity;
        this.expressions = expressions;
        this.padding = padding;
        this.clickListener = clickListener;
        this.bottomRowCount = bottomRowCount;
        this.itemSize = itemSize;
        this.columnCount=columnCount;
    }

    @Override
    public void onBindViewHolder(@NonNull InputExpressionViewHolder holder, int position) {

        InputItem expression = expressions.get(position);
        // This one params object is set on the image here and later on the item view, so the
        // margin set below is held by both.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.imageView.setLayoutParams(params);
        holder.imageView.setPadding(padding, padding, padding, padding);
        holder.imageView.setTag(R.id.ae_input_expression, expression);
        holder.imageView.setOnClickListener(clickListener);

        // A non-blank resource id is treated as a drawable name and resolved at runtime. Otherwise
        // the item's file string is parsed as a URI and handed to the image loader.
        if (!CommonUtils.isBlank(expression.getResourceId()))
            holder.imageView.setImageResource(getExpressionResId(expression.getResourceId(), activity));
        else
            ImageLoader.with(activity)
                    .load(Uri.parse(expression.getFile()))
                    .applyDefaultOptions()
                    .into(holder.imageView);
        if (getItemCount() > 0) {
            // With no column count, bottomRowCount decides how many trailing items form the last
            // row. With 20 items and bottomRowCount 7, positions 13 to 19 pass, since 13 > 20 - 1
            // - 7 = 12.
            if (columnCount == 0 && (position > expressions.size()-1-bottomRowCount)) {
                params.bottomMargin = DensityUtils.dpToPx(activity, 60);
                holder.itemView.setLayoutParams(params);
            } else if (columnCount > 0 && (position > expressions.size()-1-columnCount)) {
                params.bottomMargin = DensityUtils.dpToPx(activity, 60);
                holder.itemView.setLayoutParams(params);
            } else {
                // Every other row gets the small margin. It must be set explicitly because a
                // recycled view may still carry the 60dp margin from a last-row position.
                params.bottomMargin = DensityUtils.dpToPx(activity, 3);
                holder.itemView.setLayoutParams(params);
            }
        }

    }

    @Override
    public int getItemCount() {
        return expressions == null ? 0 : expressions.size();
    }

    @NonNull
    @Override
    public InputExpressionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cim_chat_input_expression_layout, parent, false);
        return new InputExpressionViewHolder(view);
    }

    public class InputExpressionViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public InputExpressionViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cim_input_expression_img);
        }

    }


    /**
     * The name is resolved against the activity's package, not the passed context's package.
     * getIdentifier returns 0 when no drawable of that name exists.
     */
    public int getExpressionResId(String fileName, Context context) {
        return context.getResources().getIdentifier(fileName, "drawable", activity.getPackageName());
    }

}
