/*
 * Base view holder for adverts shown inside a fragment. The constructor registers the holder as
 * the item view's click listener, and each click sends the bound data and the host fragment to
 * AdvertClickHandler. Subclasses supply findViews and loadData.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import domain.navigation.entry.handler.base.advert.AdvertClickHandler;

/**
 * 广告ViewHolder
 */

public abstract class HWAdvertViewHolderForFragment<T1, T2> extends MageViewHolderForFragment<T1, T2> implements View.OnClickListener {

    public HWAdvertViewHolderForFragment(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the bound data is not an HWAdvert.
        AdvertClickHandler.handleClick((HWAdvert) getData(), (Fragment) getFragment());
    }
}
