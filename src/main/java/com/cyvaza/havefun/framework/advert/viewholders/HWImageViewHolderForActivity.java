/*
 * Shows an image advert inside an activity. findViews finds the image view and, when the host is a
 * MageActivity, registers a page listener whose onDestroy recycles gifDrawable if one has been
 * set. loadData then has Glide load the advert's mediaUrl into that view. findViews has to run
 * before loadData, because loadData dereferences imageView.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import mage.base.lifecycle.ActivityCallback;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import com.bumptech.glide.Glide;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 图片类型广告
 */

public class HWImageViewHolderForActivity extends HWAdvertViewHolderForActivity<AppCompatActivity, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_img;

    public ImageView imageView;
    public GifDrawable gifDrawable;

    @Override
    public void findViews() {
        imageView = (ImageView) findViewById(R.id.live_ui_base_ad_img);

        // Only a MageActivity host gets this listener; with any other activity, gifDrawable is not
        // recycled here.
        if (getActivity() instanceof MageActivity) {
            ((MageActivity) getActivity()).addPageListener(new ActivityCallback() {
                @Override
                public void onStateChanged(int state) {
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // When no gif drawable has been set, the field is null and recycling is
                    // skipped.
                    if (gifDrawable != null) {
                        gifDrawable.recycle();
                    }
                }
            });
        }
    }

    @Override
    public void loadData() {
        // Glide.with(imageView) scopes the request to the lifecycle of the page that holds the
        // view.
        Glide.with(imageView).load(getData().mediaUrl).into(imageView);
    }

    public HWImageViewHolderForActivity(@NonNull Activity fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
