/*
 * Binds one hall card of the home recommend list to a FeedItem. findViews looks up the views once
 * and puts a throttled click on the whole row, and loadData then fills them from the bound item on
 * each bind. The live flag switches between the audience count and the not-live tag, and the
 * cover, title and count come from the item's room info when it exists. Every view is set on both
 * branches, so a recycled holder keeps nothing from its previous item.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.listener.ThrottledClickListener;
import app.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.HomeRecommendListFragment;

import com.bumptech.glide.Glide;
import app.net.listener.BaseHttpHandler;
import app.util2.HwSpmReporter;
import app.model.FeedItem;
import live.room.navigation.RoomEnterHelper;

/**
 * 首页推荐-大厅
 */
public class RecommendHallViewHolder extends MageViewHolderForFragment<HomeRecommendListFragment, FeedItem> {
    /**
     * Static identifiers for this card: a numeric template type, the item layout and a string
     * template id; this class does not read them itself.
     */
    public static final int templateType = 10020;
    public static int LAYOUT_ID = R.layout.hw_homepage_recommend_list_item_hall;
    public static String templateId = "item_card_10";
    public CircleImageView mCivUserImage;
    public TextView mTvUserTitle;//房间或者用户昵称
    public LinearLayout liveNumberLayout;//直播在线人数
    public TextView mTvUserNumber;//直播在线人数
    public ImageView mIvLabel;// 用户标签
    public TextView tvNoLiveTag;//直播未开始标签

    public RecommendHallViewHolder(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    @Override
    public void findViews() {
        mCivUserImage = (CircleImageView) findViewById(R.id.civ_user_image);
        mTvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        liveNumberLayout = (LinearLayout) findViewById(R.id.ll_user_type);
        mTvUserNumber = (TextView) findViewById(R.id.tv_user_number);
        mIvLabel = (ImageView) findViewById(R.id.iv_label);
        tvNoLiveTag = (TextView) findViewById(R.id.tv_no_live);

        // Tapping anywhere on the row enters the room when the item has room info. The room id is
        // read from the bound item at tap time, not at bind time.
        ThrottledClickListener roomClick = new ThrottledClickListener() {
            // The page event is reported before the room check, so a tap on an item without room
            // info is still reported but opens nothing.
            @Override
            public void onViewClick(View v) {
                //埋点
                HwSpmReporter.reportTypeThree(getFragment().getContext(),
                        "product_1201_6", "进房间（首页-推荐-列表中的房间）");
                //进入房间页面
                if (getData().getRoomInfo() != null) {
                    RoomEnterHelper.enterRoom(getFragment(), getData().getRoomInfo().getRoomId());
                }
            }
        };
        // 800 is the throttle interval handed to ThrottledClickListener; the listener sits on the
        // item view, so every part of the row shares it.
        roomClick.setInterval(800);
        getItemView().setOnClickListener(roomClick);
    }

    @Override
    public void loadData() {
        // Only an exact 1 counts as live; 0 or any other value shows the not-live tag, and the two
        // views always end with opposite visibility.
        if (getData().getIfLive() == 1) {
            liveNumberLayout.setVisibility(View.VISIBLE);
            tvNoLiveTag.setVisibility(View.GONE);
        } else {
            liveNumberLayout.setVisibility(View.GONE);
            tvNoLiveTag.setVisibility(View.VISIBLE);
        }

        // With no room info, the cover, title and count are reset to empty.
        if (getData().getRoomInfo() != null) {
            // The default cover shows while loading and after a failed load, and Glide.with ties
            // the request to the fragment's lifecycle.
            Glide.with(getFragment())
                    .load(getData().getRoomInfo().getCoverUrl())
                    .placeholder(R.drawable.hw_cr_default_cover)
                    .error(R.drawable.hw_cr_default_cover)
                    .into(mCivUserImage);
            // A blank title clears the view's text.
            if (!CommonUtils.isBlank(getData().getRoomInfo().getTitle())) {
                mTvUserTitle.setText(getData().getRoomInfo().getTitle());
            } else {
                mTvUserTitle.setText("");
            }
            // String concatenation gives the plain decimal count, so 1234 shows as "1234" with no
            // grouping.
            mTvUserNumber.setText(getData().getRoomInfo().getSumAudienceCount() + "");
        } else {
            // Clearing first cancels a pending load from an earlier bind, which could otherwise
            // replace the default cover when it finishes.
            Glide.with(getFragment()).clear(mCivUserImage);
            mCivUserImage.setImageResource(R.drawable.hw_cr_default_cover);
            mTvUserTitle.setText("");
            mTvUserNumber.setText("");
        }
    }
}
