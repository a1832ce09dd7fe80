/*
 * Binds a feed item that carries up to five child items onto the five fixed HWRecommandItemLayout
 * slots of one card. findViews must run before loadData, because loadData uses the five slot
 * fields that findViews fills. loadData hides every slot first. It then fills and shows slot n
 * only when the children list has at least n entries, and children past the fifth are not shown.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.fragment.FiveRecListFragment;
import com.cyvaza.havefun.homepage.recommend.layout.HWRecommandItemLayout;

import app.model.FeedItem;

/**
 * 推荐列表 卡片模板
 */
public class ChannelFiveViewHolder extends MageViewHolderForFragment<FiveRecListFragment, FeedItem> {

    public static int LAYOUT_ID = R.layout.hw_homepage_recommend_list_item_card_five;
    public static String templateId = "item_card_15";
    public static final int templateType = 10028;

    /**
     * Slots map one-to-one to child indexes 0 to 4 (item_layout_1 to item_layout_5).
     */
    public HWRecommandItemLayout cardItem1;
    public HWRecommandItemLayout cardItem2;
    public HWRecommandItemLayout cardItem3;
    public HWRecommandItemLayout cardItem4;
    public HWRecommandItemLayout cardItem5;

    public ChannelFiveViewHolder(@NonNull Fragment mageFragment, @NonNull View itemView) {
        super(mageFragment, itemView);
    }

    @Override
    public void findViews() {

        cardItem1 = (HWRecommandItemLayout) findViewById(R.id.item_layout_1);
        cardItem2 = (HWRecommandItemLayout) findViewById(R.id.item_layout_2);
        cardItem3 = (HWRecommandItemLayout) findViewById(R.id.item_layout_3);
        cardItem4 = (HWRecommandItemLayout) findViewById(R.id.item_layout_4);
        cardItem5 = (HWRecommandItemLayout) findViewById(R.id.item_layout_5);
    }

    @Override
    public void loadData() {

        // Every slot is reset first so that a slot shown by an earlier call stays hidden when the
        // new data has fewer children. INVISIBLE, unlike GONE, keeps an empty slot's space, so the
        // card keeps its shape. Example: with three children, slots 1 to 3 are bound and shown,
        // while slots 4 and 5 stay blank but still take up space.
        cardItem1.setVisibility(View.INVISIBLE);
        cardItem2.setVisibility(View.INVISIBLE);
        cardItem3.setVisibility(View.INVISIBLE);
        cardItem4.setVisibility(View.INVISIBLE);
        cardItem5.setVisibility(View.INVISIBLE);

        if (getData().getChildren() != null && getData().getChildren().size() > 0) {
            FeedItem item = getData().getChildren().get(0);
            // Only the first slot is bound with true as the third argument; the other four pass
            // false.
            cardItem1.bindData(getFragment(), item, true);
            cardItem1.setVisibility(View.VISIBLE);
        }


        if (getData().getChildren() != null && getData().getChildren().size() > 1) {
            FeedItem item = getData().getChildren().get(1);
            cardItem2.bindData(getFragment(), item, false);
            cardItem2.setVisibility(View.VISIBLE);
        }

        if (getData().getChildren() != null && getData().getChildren().size() > 2) {
            FeedItem item = getData().getChildren().get(2);
            cardItem3.bindData(getFragment(), item, false);
            cardItem3.setVisibility(View.VISIBLE);
        }

        if (getData().getChildren() != null && getData().getChildren().size() > 3) {
            FeedItem item = getData().getChildren().get(3);
            cardItem4.bindData(getFragment(), item, false);
            cardItem4.setVisibility(View.VISIBLE);
        }

        // Each check re-reads getChildren() and guards against null, so a null list leaves all
        // five slots hidden.
        if (getData().getChildren() != null && getData().getChildren().size() > 4) {
            FeedItem item = getData().getChildren().get(4);
            cardItem5.bindData(getFragment(), item, false);
            cardItem5.setVisibility(View.VISIBLE);
        }
    }
}
