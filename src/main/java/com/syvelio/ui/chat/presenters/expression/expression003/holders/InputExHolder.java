/*
 * Binds one input expression to a bare ImageView used as the whole cell, loading the image from
 * the item's file string with Glide and tagging the view with the item so a shared click listener
 * can recover it.
 */
package com.syvelio.ui.chat.presenters.expression.expression003.holders;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvelio.ui.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import expression.input.InputItem;

public class InputExHolder extends RecyclerView.ViewHolder{

    public ImageView imageView;
    public Activity activity;

    public InputExHolder(ImageView itemView, Activity activity) {
        super(itemView);
        this.imageView = itemView;
        this.activity = activity;
    }

    public void bind(InputItem item, View.OnClickListener onClickListener){

        // The listener reads the InputItem back from this tag.
        imageView.setTag(R.id.input_expression, item);

        imageView.setOnClickListener(onClickListener);

        ((RequestBuilder) Glide.with(activity)
                    .load(Uri.parse(item.getFile()))
                    .dontAnimate())
                    .into(imageView);

    }

}
