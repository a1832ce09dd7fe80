/*
 * Pager adapter that turns each image location in a list into one zoomable page. instantiateItem
 * inflates a page and starts a Glide load for its position. A loading overlay stays up until the
 * image arrives, or shows a failure text if it does not, and any tap on the photo or the overlay
 * closes the hosting activity. destroyItem removes the page view again, and getItemPosition makes
 * every page be rebuilt after a data change.
 */
package com.cyvaza.havefun.message.preview.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.github.chrisbanes.photoview.PhotoView;
import com.cyvaza.havefun.message.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

import java.util.ArrayList;

/**
 * 功能：图片预览适配器
 */

public class ImagePreviewAdapter extends PagerAdapter {

    /**
     * 上下文对象
     */
    public Activity activity;

    /**
     * ViewPager的LayoutInflater
     */
    public LayoutInflater inflater;

    /**
     * 图片列表
     */
    public ArrayList<String> photoList;

    /**
     * Keeps the caller's list reference rather than a copy, so changes to that list show up on the
     * next getCount.
     */
    public ImagePreviewAdapter(Activity activity, ArrayList<String> photoList) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.photoList = photoList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem, so removing it undoes the addView made
        // there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of a failure.
        if (photoList != null) {
            return photoList.size();
        }
        return 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent; the page is attached to container at the end of this method.
        View contentView = inflater.inflate(R.layout.lib_im_chat_item_show_photo, null);
        final ViewHolder holder = new ViewHolder();
        holder.photoView = (PhotoView) contentView.findViewById(R.id.photo_view);
        holder.loadingLayout = (RelativeLayout) contentView.findViewById(R.id.loading_layout);
        holder.loadingText = (TextView) contentView.findViewById(R.id.loading_txt);
        contentView.setTag(holder);

        // Both listener methods return false, so Glide still applies its own handling to the
        // target after the overlay has been updated.
        Glide.with(activity).load(photoList.get(position)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the overlay stays shown and its text switches to the failure message;
                // tapping it closes the activity.
                holder.loadingLayout.setVisibility(View.VISIBLE);
                holder.loadingText.setText(activity.getString(R.string.lib_im_chat_photo_load_failure));
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.loadingLayout.setVisibility(View.GONE);
                return false;
            }
        }).into(holder.photoView);

        // A single tap anywhere on the photo closes the preview, just as the overlay click below
        // does.
        holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                activity.finish();
            }
        });

        holder.loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        // Index 0 places the new page beneath any page already in the container.
        container.addView(contentView, 0);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, matching what instantiateItem returns.
        return view == o;
    }

    /**
     * 功能：列表单列对应的ViewHolder
     */
    public class ViewHolder {
        public PhotoView photoView; //放大视图
        public RelativeLayout loadingLayout; //加载布局
        public TextView loadingText; //加载布局中的文本
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so a changed
        // list is always redrawn.
        return POSITION_NONE;
    }
}
