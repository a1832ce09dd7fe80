/*
 * Binds one UserPairInfo to a row of the ranked list in WelroFenRoomCompanyListActivity. The
 * pair's first user supplies the left avatar; the second user supplies the right avatar plus the
 * nickname, sex, age and badges, and the pair's tag is shown as the row's value text. findViews
 * caches the views and makes each avatar open the matching user's profile through the gift panel
 * manager. loadData fills the row only when data is bound, and the rank shown comes from the row's
 * position, not from the data.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DensityUtils;
import lib.image.loader.ImageLoader;
import app.report.model.UserPairInfo;
import live.ui.sdk.LiveUISdk;
import app.live.util.StringUtils;
import app.main.module.icon.LevelIconHelper;

import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForActivity;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomCompanyListActivity;

public class WelroFenRoomCompanyViewHolder extends MageViewHolderForActivity<WelroFenRoomCompanyListActivity, UserPairInfo> {

    /**
     * Layout used for each row; it must contain every id looked up in findViews.
     */
    public static int LAYOUT_ID = R.layout.hw_live_room_company_item_layout;

    /** 排名 */
    public TextView mRankNum;

    /** 主播头像 */
    public CircleImageView mAnchorAvatar;

    /** CP头像 */
    public CircleImageView mCPAvatar;

    /** 昵称 */
    public TextView mNickname;

    /** 性别年龄容器 */
    public LinearLayout mSexAgeContainer;

    /** 性别 */
    public ImageView mUserSex;

    /** 年龄 */
    public TextView mUserAge;

    /** 等级容器 */
    public LinearLayout mUserLevel;

    /** 亲密度 */
    public TextView mUserIntegral;

    public WelroFenRoomCompanyViewHolder(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
    }

    @Override
    public void findViews() {
        RelativeLayout container = (RelativeLayout) findViewById(R.id.item_company_container);
        mRankNum = (TextView) findViewById(R.id.item_company_tv_number);
        mAnchorAvatar = (CircleImageView) findViewById(R.id.item_company_iv_anchor_avatar);
        mCPAvatar = (CircleImageView) findViewById(R.id.item_company_iv_cp_avatar);
        mNickname = (TextView) findViewById(R.id.item_company_tv_nickname);
        mSexAgeContainer = (LinearLayout) findViewById(R.id.item_company_sex_age_container);
        mUserSex = (ImageView) findViewById(R.id.item_company_iv_sex);
        mUserAge = (TextView) findViewById(R.id.item_company_tv_age);
        mUserLevel = (LinearLayout) findViewById(R.id.item_company_level_layout);
        mUserIntegral = (TextView) findViewById(R.id.item_company_tv_integral);

        // 点击事件
        mAnchorAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left avatar does nothing until data with a first user is bound.
                if (getData() == null || getData().getFirstUser() == null) return;
                LiveUISdk.getCurrentInstance().getGiftPanelManager().showUserProfile(getActivity(), getData().getFirstUser());
            }
        });

        mCPAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right avatar opens the second user's profile and likewise needs that user to
                // be present.
                if (getData() == null || getData().getSecondUser() == null) return;
                LiveUISdk.getCurrentInstance().getGiftPanelManager().showUserProfile(getActivity(), getData().getSecondUser());
            }
        });
    }

    @Override
    public void loadData() {
        // Covers every setter, since they all call getData() without a check.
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
     * 名次
     */
    private void setRankNumber() {
        // Position is zero-based, so the first row shows 1 and position 9 shows 10.
        int normalNumber = getLayoutPosition() + 1;
        mRankNum.setText(String.valueOf(normalNumber));
    }

    /**
     * 头像
     */
    private void setAvatar() {
        // Both users are required; if either is missing, neither avatar is loaded.
        if (getData().getFirstUser() == null || getData().getSecondUser() == null) {
            return;
        }

        // 用户头像
        ImageLoader.with(getActivity())
                .load(getData().getFirstUser().getAvatar())
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(mAnchorAvatar);

        // CP头像
        ImageLoader.with(getActivity())
                .load(getData().getSecondUser().getAvatar())
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(mCPAvatar);
    }

    /**
     * 昵称
     */
    private void setNickname() {
        if (getData().getSecondUser() != null) {
            // The nickname comes from the second user and is passed through StringUtils.truncate
            // with a limit of 8.
            mNickname.setText(StringUtils.truncate(getData().getSecondUser().getNickname(), 8));
        }
    }

    /**
     * 年龄、性别
     */
    private void setAgeAndSex() {
        if (getData().getSecondUser() == null) return;

        // Only the exact string "m" gives the male styling; any other value, null included, gets
        // the female styling.
        if ("m".equals(getData().getSecondUser().getSex())) {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_m_and_age_shape_bg);
            mUserSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_man);

        } else {
            mSexAgeContainer.setBackgroundResource(R.drawable.hw_live_ui_list_item_sex_f_and_age_shape_bg);
            mUserSex.setImageResource(R.drawable.hw_live_ui_online_number_panel_sex_icon_female);
        }

        // Zero or negative ages hide the age text; 25 would display as "25".
        if (getData().getSecondUser().getAge() <= 0) {
            mUserAge.setVisibility(View.GONE);
        } else {
            mUserAge.setVisibility(View.VISIBLE);
            mUserAge.setText(String.valueOf(getData().getSecondUser().getAge()));
        }
    }

    /**
     * 设置用户等级，家族，贵族
     */
    private void setUserLevel() {
        // When the activity, the level container or the second user is missing, the old badges
        // stay in place; otherwise they are cleared and rebuilt.
        if (getActivity() == null || mUserLevel == null || getData().getSecondUser() == null) {
            return;
        }

        // 移除
        mUserLevel.removeAllViews();

        // 贵族
        View nobilityIcon = LevelIconHelper.createNobilityIconFromUrl(getActivity(), getData().getSecondUser().getMedalImgUrl());

        // Badges come in the order nobility, user level, family, all for the second user; a helper
        // that returns null leaves that badge out.
        if (nobilityIcon != null) {
            setUserLevelViewParam(nobilityIcon);
        }

        // 等级
        View levelIcon = LevelIconHelper.createUserLevelIcon(getActivity(), getData().getSecondUser().getUserLevel());

        if (levelIcon != null) {
            setUserLevelViewParam(levelIcon);
        }

        // 家族
        View familyIcon = LevelIconHelper.createFamilyIcon(getActivity(), getData().getSecondUser().getFamilyGrade(), getData().getSecondUser().getFamilyName());

        if (familyIcon != null) {
            setUserLevelViewParam(familyIcon);
        }
    }

    /**
     * 设置用户等级
     */
    private void setUserLevelViewParam(View view) {
        if (getActivity() == null || mUserLevel == null) {
            return;
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every badge gets the same 5dp top and right margins, turned into pixels for the display
        // density.
        lp.topMargin = DensityUtils.dpToPx(getActivity(), 5);
        lp.rightMargin = DensityUtils.dpToPx(getActivity(), 5);
        view.setLayoutParams(lp);
        mUserLevel.addView(view);
    }

    /**
     * 亲密度
     */
    private void setUserIntegral() {
        // The pair's tag string is shown as it is, with no formatting.
        mUserIntegral.setText(getData().getTag());
    }
}
