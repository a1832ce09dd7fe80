/*
 * Shows an advert billboard as a list row and collapses the whole row whenever no advert is on
 * screen. loadData collapses the row first, then asks the billboard to load an advert, but only
 * once the host fragment reports it is loaded. The status listener set in findViews then expands
 * the row when an advert is shown, and collapses it again when the advert fails or is hidden.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.framework.advert.HWBillBoardLayout;
import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.HomeRecommendListFragment;

import app.model.FeedItem;

/**
 * 推荐模式 - 广告位ViewHolder
 */

public class RecommendAdvertBannerViewHolder extends MageViewHolderForFragment<HomeRecommendListFragment, FeedItem> {

    public static int LAYOUT_ID = R.layout.hw_homepage_item_banner_layout;

    public HWBillBoardLayout billBoardLayout;

    public RecommendAdvertBannerViewHolder(@NonNull Fragment mageFragment, @NonNull View itemView) {
        super(mageFragment, itemView);
    }

    @Override
    public void findViews() {
        billBoardLayout = (HWBillBoardLayout) findViewById(R.id.billboard_layout);

        billBoardLayout.setAdvertShowStatusListener(new HWBillBoardLayout.AdvertStatusListener() {
            @Override
            public void onAdvertShown() {
                billBoardLayout.setVisibility(View.VISIBLE);
                setItemViewVisibility(true);
            }

            @Override
            public void onAdvertFailed() {
                billBoardLayout.setVisibility(View.GONE);
                setItemViewVisibility(false);
            }

            @Override
            public void onAdvertHidden() {
                billBoardLayout.setVisibility(View.GONE);
                setItemViewVisibility(false);
            }

            // Updates are ignored; the row's visibility changes only through the other three
            // callbacks.
            @Override
            public void onAdvertUpdated(boolean visible) {
            }
        });
    }

    @Override
    public void loadData() {

        // Collapsing before the load means the row takes no space until onAdvertShown fires, and
        // it stays collapsed if the fragment is not yet loaded.
        setItemViewVisibility(false);
        // 播放广告内容
        if (getFragment().isLoaded()) {
            billBoardLayout.loadFragmentAd(getFragment(), "product_1201_1");
        }
    }

    /**
     * 设置ViewHolder即itemView的显示隐藏
     */
    public void setItemViewVisibility(boolean visibility) {

        // Requires itemView to carry RecyclerView.LayoutParams. Hiding sets GONE and a zero size
        // so the row leaves no gap, and showing restores full width and content height. The params
        // are set back on the view at the end so the new size takes effect.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (visibility) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            lp.height = 0;
            lp.width = 0;
        }
        itemView.setLayoutParams(lp);
    }
}
