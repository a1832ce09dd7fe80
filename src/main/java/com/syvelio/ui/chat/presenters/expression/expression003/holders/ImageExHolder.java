/*
 * Binds one image expression to a grid cell: it loads the image from the item's URL with Glide and
 * shows the name only when there is one. The item is stored as a tag on the image view, so a
 * single click listener shared by all cells can tell which expression was tapped.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.syvelio.ui.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.expression.image.ImageExpression;

public class ImageExHolder extends RecyclerView.ViewHolder {

    public Activity    activity;
    public ImageView imageView;
    public TextView    nameView;

    public ImageExHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        imageView = (ImageView)itemView.findViewById(R.id.item_image);
        nameView = (TextView)itemView.findViewById(R.id.item_name);
    }

    public void bind(ImageExpression item, View.OnClickListener onClickListener){

        // The tag under R.id.image_expression lets the shared listener read back the bound
        // ImageExpression.
        imageView.setTag(R.id.image_expression, item);

        imageView.setOnClickListener(onClickListener);

        // 判断是否需要显示名字
        if(!CommonUtils.isBlank(item.getName())){

            nameView.setVisibility(View.VISIBLE);

            // 把表情的名字显示到TextView上
            nameView.setText(item.getName());

        }
        else{
            // INVISIBLE rather than GONE keeps the name's space, so cells with and without names
            // stay the same height.
            nameView.setVisibility(View.INVISIBLE);
        }

        ((RequestBuilder) Glide.with(activity)
                    .load(Uri.parse(item.getUrl()))
                    .dontAnimate())
                    .into(imageView);
    }
}
