/*
 * Binds a feed item's extra data to a card showing two people, a sender and a receiver, each with
 * an avatar and a nickname. findViews caches the views and loadData fills them from
 * getData().getExtra(). Nothing is bound when the extra is null. Each side is bound only when its
 * own entry is non-null, so if one side is missing the other is still filled.
 */
package com.cyvaza.havefun.homepage.recommend.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.homepage.R;
import com.cyvaza.havefun.homepage.recommend.HomeRecommendListFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.util2.TextWidthUtils;
import app.model.FeedItem;

/**
 * 推荐表白卡片item，展示两个头像和昵称
 */

public class RecommendConfessionViewHolder extends MageViewHolderForFragment<HomeRecommendListFragment, FeedItem> {

    public static int LAYOUT_ID = R.layout.hw_homepage_recommend_list_item_confession;

    public CircleImageView ivFromAvatar;
    public CircleImageView ivToAvatar;
    public TextView tvFromName;
    public TextView tvToName;
    public TextView tvCount;

    public RecommendConfessionViewHolder(@NonNull Fragment mageFragment, @NonNull View itemView) {
        super(mageFragment, itemView);
    }

    @Override
    public void findViews() {
        ivFromAvatar = (CircleImageView) findViewById(R.id.iv_confession_from_avatar);
        ivToAvatar = (CircleImageView) findViewById(R.id.iv_confession_to_avatar);
        tvFromName = (TextView) findViewById(R.id.tv_confession_from_name);
        tvToName = (TextView) findViewById(R.id.tv_confession_to_name);
        tvCount = (TextView) findViewById(R.id.tv_confession_count);
    }

    @Override
    public void loadData() {
        if (getData().getExtra() == null) {
            return;
        }

        // The avatar loads through Glide with the default cover as both placeholder and error
        // image, and the nickname is passed through TextWidthUtils.truncateIfBlank with 5 before
        // it is shown.
        if (getData().getExtra().getFrom() != null) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(getFragment()).load(getData().getExtra().getFrom().getAvatar())
                    .placeholder(R.drawable.hw_cr_default_cover)).error(R.drawable.hw_cr_default_cover)).into(ivFromAvatar);

            tvFromName.setText(TextWidthUtils.truncateIfBlank(getData().getExtra().getFrom().getNickname(),5));
        }

        // The receiver side repeats the sender's steps with the other avatar and name views.
        if (getData().getExtra().getTo() != null) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(getFragment()).load(getData().getExtra().getTo().getAvatar())
                    .placeholder(R.drawable.hw_cr_default_cover)).error(R.drawable.hw_cr_default_cover)).into(ivToAvatar);

            tvToName.setText(TextWidthUtils.truncateIfBlank(getData().getExtra().getTo().getNickname(),5));
        }
    }
}
