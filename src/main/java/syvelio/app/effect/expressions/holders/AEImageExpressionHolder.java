/*
 * Binds one ImageExpression to an inflated cell. The image is loaded with Glide from the
 * expression's URL, the name is shown when present, and the expression is stored as a view tag for
 * the shared click listener.
 */
package syvelio.app.effect.expressions.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.expression.image.ImageExpression;
import app.util.CommonUtils;

import syvelio.app.effect.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class AEImageExpressionHolder extends RecyclerView.ViewHolder {

    public Activity activity;

    public ImageView imageView;
    public TextView nameView;

    public AEImageExpressionHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        imageView = itemView.findViewById(R.id.item_image);
        nameView = itemView.findViewById(R.id.item_name);
    }

    public void bind(ImageExpression expression, View.OnClickListener clickListener) {

        // Tagging the image lets one click listener find which expression was tapped.
        imageView.setTag(R.id.ae_image_expression, expression);
        imageView.setOnClickListener(clickListener);

        // 设置图片的名称，如果存在
        if (!CommonUtils.isBlank(expression.getName())) {
            // Both branches set visibility because recycled holders keep the previous item's
            // state; INVISIBLE keeps the name's space in the layout.
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(expression.getName());
        } else
            nameView.setVisibility(View.INVISIBLE);

        // 加载图片
        ((RequestBuilder) Glide.with(activity).load(Uri.parse(expression.getUrl())).dontAnimate()).into(imageView);
    }
}
