/*
 * Binds one row of a room's love ranking list from a SeatMember: rank number, avatar, nickname,
 * sex and age badge, level icons and score. findViews looks up the views once, hides the row's
 * underline and installs a click handler that opens the bound user's profile. loadData then runs
 * six setters, each writing one part of the row. The click handler reads getData() when tapped, so
 * it opens the user bound to the row at that moment.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DensityUtils;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.framework.activity.HWBaseActivity;

import lib.image.loader.ImageLoader;
import live.ui.sdk.LiveUISdk;
import app.report.model.SeatMember;
import app.main.module.icon.LevelIconHelper;

/**
 * 描述：直播间用户爱心榜单列表ViewHolder
 */

public class WelroFenRoomLoveRankViewHolder extends MageViewHolderForActivity<HWBaseActivity, SeatMember> {

    /**
     * 布局ID
     */
    public static int LAYOUT_ID = R.layout.hw_live_room_love_rank_item_layout;

    public TextView mUserRankNum;//排名数字

    public CircleImageView mUserAvatar;//头像

    public TextView mUserNickname;//用户名

    /**
     * This container is emptied and refilled by setUserLevel on each bind, with medal, user level
     * and family icons.
     */
    public LinearLayout mUserLevel;//用户等级

    public TextView mUserIntegral;//爱心分

    public LinearLayout mSexAgeContainer;//年龄和性别容器

    public ImageView mUserSex;//用户性别

    public TextView mUserAge;//用户年龄

    public WelroFenRoomLoveRankViewHolder(@NonNull Activity activity, @NonNull View view) {
        super(activity, view);
    }

    @Override
    public void findViews() {
        // Kept local because the container is needed only to attach the click handler.
        LinearLayout loveRankItemContainer = findViewById(R.id.ll_love_rank_item_container);
        mUserRankNum = findViewById(R.id.tv_love_rank_item_number);
        mUserAvatar = findViewById(R.id.tv_love_rank_item_avatar);
        mUserNickname = findViewById(R.id.tv_love_rank_item_nickname);
        mUserLevel = findViewById(R.id.fl_love_item_level_container);
        mUserIntegral = findViewById(R.id.tv_love_rank_item_integral);
        mSexAgeContainer = findViewById(R.id.ll_love_rank_item_sex_age_container);
        mUserSex = findViewById(R.id.iv_love_rank_item_sex);
        mUserAge = findViewById(R.id.tv_love_rank_item_age);

        //隐藏下划线
        View footerView = findViewById(R.id.view_love_rank_underline);
        // The underline is hidden for every row of this list.
        footerView.setVisibility(View.GONE);

        //点击条目
        loveRankItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any data is bound does nothing.
                if (getData() != null) {
                    //进入个人主页
                    LiveUISdk.getCurrentInstance().getGiftPanelManager().openUserProfile(getActivity(), getData().getUser());
                }
            }
        });
    }

    @Override
    public void loadData() {
        // A null member skips the bind entirely, leaving the row's previous contents.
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
        // The first three places are not rows of this list, so numbering starts at 4. Position 0
        // is the list's header, so position 1 shows 4 and position 7 shows 10.
        int rankNumber = getLayoutPosition() + 3;
        mUserRankNum.setText(String.valueOf(rankNumber));
    }

    /**
     * DES：设置头像
     */
    private void setAvatar() {
        // The default circle head shows while loading and when loading fails. No border is added
        // here, unlike the header slots.
        ImageLoader.with(getActivity())
                .load(getData().getUser().getAvatarUrl())
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(mUserAvatar);
    }

    /**
     * DES：设置昵称
     */
    private void setNickname() {
        mUserNickname.setText(getData().getUser().getNickname());
    }

    /**
     * DES：设置年龄和性别
     */
    private void setAgeAndSex() {
        // Only the exact string "m" picks the male background and icon. Any other value, including
        // null, picks the female ones.
        if ("m".equals(getData().getUser().getSex())) {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_m_and_age_shape_bg);
            mUserSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_man);
        } else {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_f_and_age_shape_bg);
            mUserSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_female);
        }

        // An age of 0 hides the age text. Both branches set visibility, so a reused row does not
        // keep the last state.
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
        // Without an activity or container no icons can be built, so the row keeps its previous
        // icons.
        if (getActivity() == null || mUserLevel == null)
            return;

        // Clears icons from the previous bind; without this, each rebind would append another set.
        mUserLevel.removeAllViews();

        //获取勋章
        View nobilityView = LevelIconHelper.createNobilityIconFromUrl(getActivity(), getData().getUser().getMedalImgUrl());
        // Each helper may return null, which skips that icon. The remaining icons still follow in
        // the order medal, user level, family.
        if (nobilityView != null)
            setUserLevelViewParam(nobilityView);

        //设置普通用户等级
        View userLevelView = LevelIconHelper.createUserLevelIcon(getActivity(), getData().getUser().getUserLevel());
        if (userLevelView != null)
            setUserLevelViewParam(userLevelView);

        View familyLevelView = LevelIconHelper.createFamilyIcon(getActivity(), getData().getUser().getFamilyGrade(), getData().getUser().getFamilyName());
        if (familyLevelView != null)
            setUserLevelViewParam(familyLevelView);

    }

    /**
     * DES：设置视图参数
     */
    private void setUserLevelViewParam(View levelView) {

        if (getActivity() == null || mUserLevel == null)
            return;

        // Every icon gets wrap-content size and 5 dp top and right margins, converted to pixels
        // for the activity's density.
        LinearLayout.LayoutParams lLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lLayoutParams.topMargin = DensityUtils.dp2px(getActivity(), 5);
        lLayoutParams.rightMargin = DensityUtils.dp2px(getActivity(), 5);
        levelView.setLayoutParams(lLayoutParams);
        mUserLevel.addView(levelView);
    }


    /**
     * DES：设置用户总爱心分
     */
    private void setUserIntegral() {
        // The score is already a string and is shown in full, with no truncation.
        mUserIntegral.setText(getData().getIntegral());
    }
}
