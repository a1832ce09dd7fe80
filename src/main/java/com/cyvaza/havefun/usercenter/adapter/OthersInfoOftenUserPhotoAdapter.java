/*
 * Pages through a user's photo album, one image per page, and opens a full viewer when a page is
 * tapped. The viewer receives the whole photo list, the tapped position and the seeYourself flag.
 * Those values travel through CommandJump extras, under keys taken from
 * OthersInfoUserPhotoSeePresenter.ExtraKeys.
 */
package com.cyvaza.havefun.usercenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import syvelio.app.base.activities.ABActivity;

import com.cyvaza.havefun.framework.bean.PhotoAlbumBean;
import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.presenter.OthersInfoUserPhotoSeePresenter;

import com.bumptech.glide.Glide;

import app.batch.factory.CommandJump;

import java.io.Serializable;
import java.util.List;

public class OthersInfoOftenUserPhotoAdapter extends PagerAdapter {

    public final List<PhotoAlbumBean> photos;
    public final ABActivity activity;
    /**
     * Passed through unchanged to the viewer as the "seeYourSelf" extra.
     */
    public final boolean seeYourself;

    public OthersInfoOftenUserPhotoAdapter(ABActivity activity, List<PhotoAlbumBean> photos, boolean seeYourself) {
        this.activity = activity;
        this.photos = photos;
        this.seeYourself = seeYourself;
    }

    @Override
    public int getCount() {
        // A null album gives zero pages.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated against container so the layout params resolve, with attachToRoot false; the
        // view is then added by hand a few lines below.
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_user_other_info_user_photo_item, container, false);
        ImageView photoImage = view.findViewById(R.id.iv_user_image);
        Glide.with(activity).load(photos.get(position).getPhoto())
                .placeholder(R.drawable.hw_cr_default_cover)
                .error(R.drawable.hw_cr_default_cover)
                .into(photoImage);
        container.addView(view);
        // The click captures this page's position, so the viewer opens at the tapped photo; photos
        // is cast to Serializable to go into the extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 启动图片查看界面
                CommandJump.forCommand("OthersInfoUserPhotoSeeActivity")
                        .putSerializable(OthersInfoUserPhotoSeePresenter.ExtraKeys.getListKey(), (Serializable) photos)
                        .putExtra("seeYourSelf", seeYourself)
                        .putExtra(OthersInfoUserPhotoSeePresenter.ExtraKeys.getPositionKey(), position)
                        .start(activity);
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view added in instantiateItem.
        container.removeView((View) object);
    }
}
