/*
 * Binds one RelationUser into a list row with an avatar, a nickname, an ID line, a live tag and a
 * follow button whose presence and look depend on which RelationListFragment subclass hosts the
 * row. A tap on the avatar opens the user's profile through CommandJump. A tap on the row enters
 * the user's live room when liveFlag is 1. A tap on the button follows or unfollows through a
 * FollowPresenter that is created on first use. The presenter calls back through FollowView, and
 * OnDoFollowSuccess flips the row's isFollow string and restyles the button. Listeners read
 * getData() at tap time, so they act on whatever item is bound when tapped.
 */
package com.cyvaza.havefun.usercenter.contact.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;
import app.batch.factory.CommandJump;
import app.net.listener.BaseHttpHandler;
import app.relation.bean.RelationUser;
import app.relation.presenter.FollowPresenter;
import app.relation.view.FollowView;

import syvelio.app.effect.indicator.music.MusicIndicator;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.havefun.usercenter.R;
import com.cyvaza.havefun.usercenter.contact.fragment.BeLikedListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.FansListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.FollowListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.FriendListFragment;
import com.cyvaza.havefun.usercenter.contact.fragment.RelationListFragment;

import lib.image.loader.ImageLoader;

/**
 * 描述：card14
 */

public class RelationUserViewHolder extends MageViewHolderForFragment<RelationListFragment, RelationUser> implements FollowView {

    public static String templateId = "item_card_14";
    public static int LAYOUT_ID = R.layout.lib_user_contact_list_item_card14;

    /**
     * 关注、取关Presenter
     */
    public FollowPresenter doFollowPresenter;
    public CircleImageView mCivUserImage;
    public TextView mTvUserTitle;
    public TextView mTvUserId;
    public LinearLayout mInRoomTag;
    public MusicIndicator mIvLivingStatus;
    public TextView mTvFocusState;

    public RelationUserViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        mCivUserImage = (CircleImageView) findViewById(R.id.civ_user_image);
        mTvUserTitle = (TextView) findViewById(R.id.tv_user_title);
        mTvUserId = (TextView) findViewById(R.id.tv_user_id);

        mInRoomTag = (LinearLayout) findViewById(R.id.ll_user_type);
        mIvLivingStatus = (MusicIndicator) findViewById(R.id.iv_live_status);
        mTvFocusState = (TextView) findViewById(R.id.tv_focus_state);

        // Opens the profile screen with this user's uid, an empty roomUid and seeYourSelf set to
        // false.
        mCivUserImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //跳转他人资料页
                CommandJump.forCommand("OthersInfoActivity").putExtra("userId", getData().getUid()).putExtra("roomUid", "").putExtra("seeYourSelf", false).start(getFragment());
            }

        });
        // Nothing happens unless liveFlag equals 1. With that flag, a null roomInfo or a blank
        // room id leaves roomId empty and shows a "room not live" toast instead of navigating. For
        // example, liveFlag 1 with roomInfo null gives the toast.
        getItemView().setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                //直播中进入直播间
                String roomId = "";
                if (getData().getRoomInfo() != null) {
                    roomId =getData().getRoomInfo().getRoomId();
                }
                if (getData().getLiveFlag()==1) {
                    if (CommonUtils.isBlank(roomId)) {
                        getFragment().showToast("房间未开播", Toast.LENGTH_SHORT);
                    } else {
                        CommandJump.forCommand("HW_LiveRoom_Enter").putExtra("roomId",roomId).start(getFragment());
                    }
                }
            }
        });
        // Only fans and be-liked hosts act on the tap, and loadData hides the button in friend and
        // follow lists. anchorId is the room owner uid, or "" when roomInfo is null. An isFollow
        // of "1" in any case sends an unfollow. Any other value, including null, sends a follow.
        mTvFocusState.setOnClickListener(new BaseHttpHandler() {
            @Override
            public void onViewClick(View v) {
                //关注取关
                if (getFragment() instanceof FansListFragment) {
                    String anchorId = "";
                    if (getData().getRoomInfo() != null) {
                        anchorId = getData().getRoomInfo().getUid();
                    }
                    if ("1".equalsIgnoreCase(getData().getIsFollow())) {
                        getDoFollowPresenter().unfollowUser(getFragment(), getData().getUid(), anchorId);
                    } else {
                        getDoFollowPresenter().followUser(getFragment(), getData().getUid(), anchorId);
                    }
                }

                if (getFragment() instanceof BeLikedListFragment) {
                    String anchorId = "";
                    if (getData().getRoomInfo() != null) {
                        anchorId = getData().getRoomInfo().getUid();
                    }
                    if ("1".equalsIgnoreCase(getData().getIsFollow())) {
                        getDoFollowPresenter().unfollowUser(getFragment(), getData().getUid(), anchorId);
                    } else {
                        getDoFollowPresenter().followUser(getFragment(), getData().getUid(), anchorId);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        //头像
        ImageLoader.with(getFragment()).load(getData().getAvatar()).placeholder(R.drawable.hw_cr_default_cover).error(R.drawable.hw_cr_default_cover).into(mCivUserImage);
        //昵称
        mTvUserTitle.setText(getData().getNickname());
        //ID
        mTvUserId.setText("ID：" + getData().getHwId());
        //是否正在直播
        if (getData().getLiveFlag()==1) {
            // The live tag is shown only when liveFlag is exactly 1; any other value hides it and
            // frees its space.
            mInRoomTag.setVisibility(View.VISIBLE);
        } else {
            mInRoomTag.setVisibility(View.GONE);
        }
        //是否隐藏关注按钮
        if (getFragment() instanceof FriendListFragment) {
            //好友列表不显示关注按钮
            mTvFocusState.setVisibility(View.GONE);
        } else if (getFragment() instanceof FollowListFragment) {
            //关注列表不显示关注按钮
            mTvFocusState.setVisibility(View.GONE);
        } else if (getFragment() instanceof FansListFragment) {
            //粉丝列表显示关注按钮
            mTvFocusState.setVisibility(View.VISIBLE);
            // This grey, disabled-background "followed" style and the white "follow" style match
            // OnDoFollowSuccess, so change labels or colours in all three places together.
            if ("1".equalsIgnoreCase(getData().getIsFollow())) {
                mTvFocusState.setTextColor(Color.parseColor("#A3AABF"));
                mTvFocusState.setBackgroundResource(R.drawable.hw_usercenter_follow_button_bg_disable);
                mTvFocusState.setText("已关注");
            } else {
                mTvFocusState.setTextColor(getColor(R.color.color_white));
                mTvFocusState.setText("关注");
                mTvFocusState.setBackgroundResource(R.drawable.hw_common_button_bg_enable);
            }

        } else if (getFragment() instanceof BeLikedListFragment) {
            //喜欢我的列表显示关注按钮
            mTvFocusState.setVisibility(View.VISIBLE);
            // If the host matches none of the four fragment types, no branch runs and the button
            // keeps whatever visibility and style it already had.
            if ("1".equalsIgnoreCase(getData().getIsFollow())) {
                mTvFocusState.setTextColor(Color.parseColor("#A3AABF"));
                mTvFocusState.setBackgroundResource(R.drawable.hw_usercenter_follow_button_bg_disable);
                mTvFocusState.setText("已关注");
            } else {
                mTvFocusState.setTextColor(getColor(R.color.color_white));
                mTvFocusState.setText("关注");
                mTvFocusState.setBackgroundResource(R.drawable.hw_common_button_bg_enable);
            }
        }
    }


    /**
     * The presenter is built on the first follow tap, with this holder as its view, and is then
     * reused for later taps and rebinds of this holder.
     */
    public FollowPresenter getDoFollowPresenter() {
        if (doFollowPresenter == null) {
            doFollowPresenter = new FollowPresenter(this);
        }
        return doFollowPresenter;
    }

    /**
     * Loading callbacks from the presenter are forwarded to the host fragment's loading UI.
     */
    @Override
    public void needShowLoading() {
        getFragment().showLoading();
    }

    @Override
    public void needDismissLoading() {
        getFragment().dismissLoading();
    }

    /**
     * The toggle takes success to mean the state changed: "1" becomes "0", and anything else
     * becomes "1". For example, a null isFollow becomes "1" and the button shows the followed
     * style. Only a fans-list host is then asked to update its tip visibility.
     */
    @Override
    public void OnDoFollowSuccess(String msg) {
        if ("1".equalsIgnoreCase(getData().getIsFollow())) {
            getData().setIsFollow("0");
        } else {
            getData().setIsFollow("1");
        }
        if ("1".equalsIgnoreCase(getData().getIsFollow())) {
            mTvFocusState.setTextColor(Color.parseColor("#A3AABF"));
            mTvFocusState.setBackgroundResource(R.drawable.hw_usercenter_follow_button_bg_disable);
            mTvFocusState.setText("已关注");
        } else {
            mTvFocusState.setTextColor(getColor(R.color.color_white));
            mTvFocusState.setText("关注");
            mTvFocusState.setBackgroundResource(R.drawable.hw_common_button_bg_enable);
        }
        if (getFragment() instanceof FansListFragment){
            ((FansListFragment) getFragment()).updateTipVisibility();
        }
    }
}
