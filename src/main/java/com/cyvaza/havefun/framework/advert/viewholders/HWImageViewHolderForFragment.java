/*
 * Shows an image advert inside a fragment in a rounded image view. findViews finds the view and,
 * for fragments that pass the MageBaseFragment check, adds a lifecycle observer that recycles
 * gifDrawable on destroy. loadData loads mediaUrl with Glide. In gallery mode, loadData first
 * resizes and pads the item so it fills most of the screen width at a fixed aspect ratio.
 * findViews must run before loadData, since loadData uses imageView.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import mage.base.lifecycle.ActivityCallback;

import com.makeramen.roundedimageview.RoundedImageView;
import syvelio.framework.fragment.MageBaseFragment;
import syvelio.framework.fragment.MageFragment;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import com.bumptech.glide.Glide;

import pl.droidsonroids.gif.GifDrawable;

import app.util.DensityUtils;

/**
 * 图片类型广告
 */

public class HWImageViewHolderForFragment extends HWAdvertViewHolderForFragment<Fragment, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_img;

    public RoundedImageView imageView;
    public GifDrawable gifDrawable;

    @Override
    public void findViews() {
        imageView = (RoundedImageView) findViewById(R.id.live_ui_base_ad_img);

        // Only fragments that pass this check get the observer that recycles gifDrawable when the
        // fragment is destroyed.
        if (getFragment() instanceof MageBaseFragment) {
            ((MageFragment) getFragment()).addLifecycleObserver(new ActivityCallback() {
                @Override
                public void onStateChanged(int state) {
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    if (gifDrawable != null) {
                        gifDrawable.recycle();
                    }
                }
            });
        }
    }

    @Override
    public void loadData() {

        // Gallery mode reapplies its size, padding and corner radius on every loadData call;
        // otherwise the layout is left as it was inflated.
        if (isGallery) {
            // The cast assumes the item view sits in a RecyclerView; layout params of any other
            // type throw ClassCastException.
            RecyclerView.LayoutParams rvLayoutParams = (RecyclerView.LayoutParams) getItemView().getLayoutParams();
            // Width is the display width scaled by 343/375. For example, a 1080-pixel display
            // gives 1080 * 343 / 375 = 987, because integer division drops the fraction.
            rvLayoutParams.width = ((WindowManager) (imageView.getContext().getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getWidth() * 343 / 375;
            // Height keeps a 343:106 ratio to the width; for a width of 987 this gives 987 * 106 /
            // 343 = 305.
            rvLayoutParams.height = rvLayoutParams.width * 106 / 343;
            // Four dp of padding on every side, converted to pixels with the image view's context.
            getItemView().setPadding(DensityUtils.dp2px(imageView.getContext(), 4.0F), DensityUtils.dp2px(imageView.getContext(), 4.0F),
                    DensityUtils.dp2px(imageView.getContext(), 4.0F), DensityUtils.dp2px(imageView.getContext(), 4.0F));
            // Setting the params back on the view makes it request a new layout with the changed
            // size.
            getItemView().setLayoutParams(rvLayoutParams);
            imageView.setCornerRadius(13.0F);
        }
        // Glide.with(getFragment()) ties the load to the fragment's lifecycle.
        Glide.with(getFragment()).load(getData().mediaUrl).into(imageView);
    }

    /**
     * The constructor overwrites this default; while the field stays false, loadData leaves the
     * item's size and padding alone.
     */
    public boolean isGallery = false;

    public HWImageViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView,boolean isGallery) {
        super(fragment, itemView);
        this.isGallery = isGallery;
    }
}
