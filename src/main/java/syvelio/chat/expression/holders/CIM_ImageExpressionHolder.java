/*
 * View holder for one image expression cell. It finds the image and name views once. On bind it
 * tags the image with its expression, attaches the click listener, shows the name when it is not
 * blank, and loads the picture from the expression's URL.
 */
package syvelio.chat.expression.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;
import app.expression.image.ImageExpression;

import syvelio.chat.R;

import lib.image.loader.ImageLoader;

/**
 * 自定义表情面板Holder
 */
public class CIM_ImageExpressionHolder extends RecyclerView.ViewHolder {

    // 上下文
    public Activity activity;
    // 表情图片控件
    public ImageView imageView;
    // 名称控件
    public TextView nameView;

    public CIM_ImageExpressionHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;

        // Both views are looked up once per holder, and the same instances are reused on every
        // bind.
        imageView = (ImageView) itemView.findViewById(R.id.item_image);
        nameView = (TextView) itemView.findViewById(R.id.item_name);
    }

    public void bind(ImageExpression expression, View.OnClickListener clickListener) {

        // The tag under ae_image_expression is what the panel's click handler checks to recognise
        // an image expression and recover it.
        imageView.setTag(R.id.ae_image_expression, expression);
        imageView.setOnClickListener(clickListener);

        //判断当前表情的name字段是否有意义
        if (!CommonUtils.isBlank(expression.getName())) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(expression.getName());
        } else {
            // INVISIBLE rather than GONE keeps the name's space, so cells with and without names
            // keep the same layout.
            nameView.setVisibility(View.INVISIBLE);
        }

        // The URL string is parsed as a URI and loaded into the image on every bind, so a recycled
        // cell gets the new picture.
        ImageLoader.with(activity)
                .load(Uri.parse(expression.getUrl()))
                .applyDefaultOptions()
                .into(imageView);
    }

}
