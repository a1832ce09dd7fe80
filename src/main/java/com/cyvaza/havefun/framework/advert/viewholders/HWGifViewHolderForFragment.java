/*
 * Holder for the gif advert layout inside a fragment. It binds no views or data of its own; a
 * click on the item still reaches AdvertClickHandler through the fragment base holder.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.cyvaza.havefun.framework.R;
import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

/**
 * 其他广告
 */

public class HWGifViewHolderForFragment extends HWAdvertViewHolderForFragment<Fragment, HWAdvert> {

    public static final int LAYOUT_ID = R.layout.hw_framework_advert_view_gif;

    @Override
    public void findViews() {

    }

    @Override
    public void loadData() {

    }

    public HWGifViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }
}
