/*
 * Binds a list row that shows no feed item data. Its only behaviour is a retry control that makes
 * the owning HomeRecommendListFragment run initRefreshLayout again.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.HomeRecommendListFragment;
import app.model.FeedItem;

public class RecommendEmptyViewHolder extends MageViewHolderForFragment<HomeRecommendListFragment, FeedItem> {

    /**
     * Layout resource for this row, readable without an instance.
     */
    public static int LAYOUT_ID = R.layout.hw_homepage_recommend_list_item_empty;

    public RecommendEmptyViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The generic parameter types getFragment as HomeRecommendListFragment, so no cast
                // is needed.
                getFragment().initRefreshLayout();
            }
        });
    }

    @Override
    public void loadData() {
        // Do Nothing
    }

}
