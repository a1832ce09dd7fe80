/*
 * Binds a recommended-room card to a FeedItem. findViews looks up the views and puts a throttled
 * room-entry click on the cover image only, and loadData fills the cover, title, audience count
 * and a play-type tag from the item's room info on each bind. When room info is missing, both the
 * click and the bind stop early, so nothing is reported and every view is reset.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ui.listener.ThrottledClickListener;
import app.util.CommonUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.fragment.BaseRecListFragment;

import com.bumptech.glide.Glide;
import app.net.listener.BaseHttpHandler;
import app.util2.HwSpmReporter;
import app.model.FeedItem;
import live.room.navigation.RoomEnterHelper;

/**
 * 首页推荐-推荐房间view
 */

public class RecommendRoomViewHolder extends MageViewHolderForFragment<BaseRecListFragment, FeedItem> {

    /**
     * Card identifiers and layout, kept as statics like those of the hall holder; nothing in this
     * class reads them.
     */
    public static final int templateType = 10024;
    public static int LAYOUT_ID = R.layout.hw_homepage_recommend_list_item_room;
    public static String templateId = "item_card_12";
    public RoundedImageView mRivItemUserImage;
    public ImageView mIvLabel;
    public TextView mTvUserDes;
    public TextView mTvNumber;
    public ImageView ivCompanyTag;


    public RecommendRoomViewHolder(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    @Override
    public void findViews() {
        mRivItemUserImage = (RoundedImageView) findViewById(R.id.riv_item_user_image);
        mIvLabel = (ImageView) findViewById(R.id.iv_label);
        mTvUserDes = (TextView) findViewById(R.id.tv_user_des);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        ivCompanyTag = (ImageView) findViewById(R.id.iv_company_tag);

        ThrottledClickListener bannerClick = new ThrottledClickListener() {
            @Override
            public void onViewClick(View v) {
                // Room info is checked before the report, so a tap on an item without it neither
                // reports nor navigates.
                if (getData().getRoomInfo() == null) {
                    return;
                }
                //埋点
                HwSpmReporter.reportTypeThree(getFragment().getContext(),
                        "product_1201_15", "进房间（首页-推荐--推荐位二级页面-推荐房间列表进房）");
                //进入房间页面
                RoomEnterHelper.enterRoom(getFragment(), getData().getRoomInfo().getRoomId());
            }
        };
        bannerClick.setInterval(800);
        // Only the cover image takes taps; the title and count do not enter the room.
        mRivItemUserImage.setOnClickListener(bannerClick);
    }

    @Override
    public void loadData() {
        // With no room info every view is reset to empty and the tag is hidden.
        if (getData().getRoomInfo() == null) {
            // Clearing first stops a pending load from an earlier bind from replacing the default
            // cover.
            Glide.with(getFragment()).clear(mRivItemUserImage);
            mRivItemUserImage.setImageResource(R.drawable.hw_cr_default_cover);
            mTvUserDes.setText("");
            mTvNumber.setText("");
            ivCompanyTag.setVisibility(View.GONE);
            return;
        }
        Glide.with(getFragment())
                .load(getData().getRoomInfo().getCoverUrl())
                .placeholder(R.drawable.hw_cr_default_cover)
                .error(R.drawable.hw_cr_default_cover)
                .into(mRivItemUserImage);
        // A blank title clears the view's text.
        if (!CommonUtils.isBlank(getData().getRoomInfo().getTitle())) {
            mTvUserDes.setText(getData().getRoomInfo().getTitle());
        } else {
            mTvUserDes.setText("");
        }
        // The count shows as plain decimal text, so 58 becomes "58".
        mTvNumber.setText(getData().getRoomInfo().getSumAudienceCount() + "");
        // Only a play type of exactly 3 shows the company tag; every other value hides it, so a
        // recycled view never keeps a stale tag.
        if (getData().getRoomInfo().getRoomPlayType() == 3) {
            ivCompanyTag.setVisibility(View.VISIBLE);
        } else {
            ivCompanyTag.setVisibility(View.GONE);
        }
    }
}
