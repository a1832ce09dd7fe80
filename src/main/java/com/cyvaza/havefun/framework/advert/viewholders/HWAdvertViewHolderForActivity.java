/*
 * Base view holder for adverts shown inside an activity. The constructor makes the whole item view
 * report clicks to this holder, and each click passes the bound data and the host activity to
 * AdvertClickHandler. Subclasses bind their own layout through findViews and loadData.
 */
package com.cyvaza.havefun.framework.advert.viewholders;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.havefun.framework.advert.beans.HWAdvert;

import domain.navigation.entry.handler.base.advert.AdvertClickHandler;

/**
 * 广告ViewHolder
 */

public abstract class HWAdvertViewHolderForActivity<T1, T2> extends MageViewHolderForActivity<T1, T2> implements View.OnClickListener {


    public HWAdvertViewHolderForActivity(@NonNull Activity fragment, @NonNull View itemView) {
        super(fragment, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both casts throw ClassCastException unless the bound data is an HWAdvert and the host is
        // an AppCompatActivity.
        AdvertClickHandler.handleClick((HWAdvert) getData(), (AppCompatActivity) getActivity());
    }
}
