/*
 * RecyclerView adapter that shows image expressions in fixed-size cells, each holding a square
 * image sized from the cell. Creating a view sets the cell and image sizes. Binding passes the
 * expression and the shared click listener to the holder, which tags the image and loads it.
 */
package syvelio.chat.expression.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtils;
import app.expression.image.ImageExpression;

import syvelio.chat.R;
import syvelio.chat.expression.holders.CIM_ImageExpressionHolder;

import java.util.ArrayList;

/**
 * 表情面板的adapter(image)
 */
public class CIM_ImageExpressionAdapter extends RecyclerView.Adapter<CIM_ImageExpressionHolder> {

    // 表情数据
    public ArrayList<ImageExpression> expressions;

    // 上下文
    public Activity activity;

    // 点击监听
    public View.OnClickListener clickListener;

    // item size
    public int itemWidth;

    public int itemHeight;

    public int imageSize;

    public CIM_ImageExpressionAdapter(Activity activity,
                                      ArrayList<ImageExpression> expressions,
                                      int itemWidth,
                                      int itemHeight,
                                      View.OnClickListener clickListener) {
        this.activity = activity;
        this.expressions = expressions;
        this.clickListener = clickListener;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;

        // The image side is the shorter cell side minus a 16dp margin. For example, a 200x180 px
        // cell at density 2 gives 180 - 32 = 148 px. It is computed once here and reused for every
        // cell.
        this.imageSize = Math.min(itemWidth, itemHeight) - DensityUtils.dpToPx(activity, 16);
    }

    @NonNull
    @Override
    public CIM_ImageExpressionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 先得到root View
        View itemRoot = LayoutInflater.from(activity).inflate(R.layout.cim_chat_panel_expression_image_item, parent, false);

        // 设置item宽高
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        // Every cell gets the width and height passed to the constructor, whatever the inflated
        // layout declares.
        itemRoot.setLayoutParams(params);

        // 获取图片控件
        ImageView imageView = (ImageView) itemRoot.findViewById(R.id.item_image);

        // 设置图片参数
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        // The image is made square at imageSize and given LinearLayout params to match its
        // container in the item layout.
        imageView.setLayoutParams(imageParams);

        // 构造view holder并返回
        CIM_ImageExpressionHolder holder = new CIM_ImageExpressionHolder(itemRoot, activity);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CIM_ImageExpressionHolder holder, int position) {
        ImageExpression expression = expressions.get(position);
        // The holder sets the tag and listener, so the shared click handler can read the
        // expression back from the clicked view.
        holder.bind(expression, clickListener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return expressions == null ? 0 : expressions.size();
    }
}
