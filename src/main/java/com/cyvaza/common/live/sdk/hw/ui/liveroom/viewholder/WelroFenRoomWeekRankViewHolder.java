/*
 * Binds one row of a room's weekly ranking list inside a fragment, from a SeatMember: rank number,
 * avatar, nickname, sex and age badge, level icons and score. findViews looks up the views once
 * and installs a click handler that opens the bound user's profile. loadData runs six setters in
 * turn, each writing one part of the row. The context for dp conversion and level icons comes from
 * the hosting fragment's activity, and that activity is checked for null before icons are built.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.framework.fragment.HWBaseFragment;

import lib.image.loader.ImageLoader;
import live.ui.sdk.LiveUISdk;
import app.report.model.SeatMember;
import app.main.module.icon.LevelIconHelper;

/**
 * 直播间周榜列表ViewHolder
 */
public class WelroFenRoomWeekRankViewHolder extends MageViewHolderForFragment<HWBaseFragment, SeatMember> {

    /**
     * 布局ID
     */
    public static int LAYOUT_ID = R.layout.hw_live_room_week_rank_item_layout;

    public TextView mRankNum;//排名数字

    public CircleImageView mAvatar;//头像

    public TextView mNickname;//昵称

    /**
     * Holds the medal, user level and family icons, which are cleared and refilled on each bind.
     */
    public LinearLayout mUserLevel;//用户等级

    public TextView mUserIntegral;//积分

    public LinearLayout mSexAgeContainer;//年龄和性别容器

    public ImageView mUserSex;//用户性别

    public TextView mUserAge;//用户年龄

    public WelroFenRoomWeekRankViewHolder(@NonNull Fragment fragment, @NonNull View view) {
        super(fragment, view);
    }

    /**
     * 找View
     */
    @Override
    public void findViews() {
        // Kept local because the row container only carries the click handler. Unlike the love
        // ranking row, no underline is hidden here.
        LinearLayout loveRankItemContainer = findViewById(R.id.ll_week_rank_item_container);
        mRankNum = findViewById(R.id.tv_week_rank_item_number);
        mAvatar = findViewById(R.id.tv_week_rank_item_avatar);
        mNickname = findViewById(R.id.tv_week_rank_item_nickname);
        mSexAgeContainer = findViewById(R.id.ll_week_rank_item_sex_age_container);
        mUserSex = findViewById(R.id.iv_week_rank_item_sex);
        mUserAge = findViewById(R.id.tv_week_rank_item_age);
        mUserLevel = findViewById(R.id.tv_week_rank_item_level);
        mUserIntegral = findViewById(R.id.tv_week_rank_item_integral);

        //点击条目
        loveRankItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getData() != null) {
                    //进入个人主页
                    LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserProfile(getFragment().getActivity(), getData().getUser());
                }
            }
        });
    }

    /**
     * 展示条目数据的主方法
     */
    @Override
    public void loadData() {
        // A null member leaves the row as it was.
        if (getData() == null) {
            return;
        }
        setRankNumber();
        setAvatar();
        setNickname();
        setAgeAndSex();
        setUserLevel();
        setUserIntegral();
    }

    /**
     * DES：设置用户排名
     */
    private void setRankNumber() {
        // Numbering starts after the first three places. Position 0 is the list's top-three header,
        // so position 1 shows 4.
        int rankNumber = getLayoutPosition() + 3;
        mRankNum.setText(String.valueOf(rankNumber));
    }

    /**
     * DES：设置头像
     */
    private void setAvatar() {
        // Images load through the fragment rather than the activity. The default circle head
        // covers both loading and failure.
        ImageLoader.with(getFragment())
                .load(getData().getUser().getAvatarUrl())
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(mAvatar);
    }

    /**
     * DES：设置昵称
     */
    private void setNickname() {
        mNickname.setText(getData().getUser().getNickname());
    }

    /**
     * DES：设置年龄和性别
     */
    private void setAgeAndSex() {
        // Only "m" selects the male styles; anything else, null included, selects the female ones.
        if ("m".equals(getData().getUser().getSex())) {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_m_and_age_shape_bg);
            mUserSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_man);
        } else {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_f_and_age_shape_bg);
            mUserSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_female);
        }

        // An age of 0 hides the text. Both branches set visibility, so reused rows do not keep a
        // stale state.
        if (getData().getUser().getAge() == 0) {
            mUserAge.setVisibility(View.GONE);
        } else {
            mUserAge.setVisibility(View.VISIBLE);
            mUserAge.setText(String.valueOf(getData().getUser().getAge()));
        }
    }

    /**
     * DES：设置用户等级
     */
    private void setUserLevel() {
        // The fragment, its activity and the container are all checked, because the icons need the
        // activity as context. If any of them is missing, the row keeps its old icons.
        if (getFragment() == null || getFragment().getActivity() == null || mUserLevel == null)
            return;

        // Removes the icons from the previous bind so they do not pile up.
        mUserLevel.removeAllViews();

        //获取勋章
        View nobilityView = LevelIconHelper.createNobilityIconFromUrl(getFragment().getActivity(), getData().getUser().getMedalImgUrl());
        // A null from any helper skips that icon. The others are still added in the order medal,
        // user level, family.
        if (nobilityView != null)
            setUserLevelViewParam(nobilityView);

        //设置普通用户等级
        View userLevelView = LevelIconHelper.createUserLevelIcon(getFragment().getActivity(), getData().getUser().getUserLevel());
        if (userLevelView != null)
            setUserLevelViewParam(userLevelView);

        //设置家族等级
        View familyLevelView = LevelIconHelper.createFamilyIcon(getFragment().getActivity(), getData().getUser().getFamilyGrade(), getData().getUser().getFamilyName());
        if (familyLevelView != null)
            setUserLevelViewParam(familyLevelView);

    }

    /**
     * DES：设置视图参数
     */
    private void setUserLevelViewParam(View levelView) {

        if (getFragment() == null || getFragment().getActivity() == null || mUserLevel == null)
            return;

        // Each icon wraps its content and gets 5 dp top and right margins converted to pixels; at
        // a density of 2 that is 10 px.
        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayoutParams.topMargin = DensityUtils.dp2px(getFragment().getActivity(), 5);
        lLayoutParams.rightMargin = DensityUtils.dp2px(getFragment().getActivity(), 5);
        levelView.setLayoutParams(lLayoutParams);
        mUserLevel.addView(levelView);
    }

    /**
     * DES：设置用户积分
     */
    private void setUserIntegral() {
        // The score string is shown as is, with no truncation.
        mUserIntegral.setText(getData().getIntegral());
    }

}
