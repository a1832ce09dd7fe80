/*
 * Holds and fills the views of the in-room user profile card. bindViews must run first: it looks
 * up every view in the popup layout and attaches one shared click listener to the clickable ones.
 * The bind methods then write the fields of a RoomUserDetail into those views. loadUserInfo
 * fetches the detail for a room and a user and hands it, or a failure message, to the presenter.
 * Where a bind method takes the fragment, it uses it to reach the host activity for resources,
 * density conversion and newly created views.
 */
package app.live.usercard;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.module.icon.LevelIconHelper;

import app.welrofen.common.LiveJsonParser;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;

import app.live.room.info.LiveRoomInfoManager;

import app.live.util.StringUtils;

import app.report.listener.UserDetailCallback;
import app.report.model.RoomUserDetail;

import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.JsonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.widget.HWUserHeadWithCircleView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class UserCardView
{
    public CircleImageView avatarView;
    public LinearLayout labelContainer;
    public LinearLayout userInfoContainer;

    public RelativeLayout reportContainer;
    public TextView managementView;
    public TextView callUserView;
    public TextView focusView;
    public TextView chatView;

    public TextView fansView;
    public TextView nickNameView;
    public TextView userIdView;
    public TextView descView;

    // 添加cp形象
    public LinearLayout cpImageArea;
    public HWUserHeadWithCircleView guestHeadView;
    public TextView guestNameView;
    public HWUserHeadWithCircleView cpAvatarView;
    public TextView cpNicknameView;

    // 官方认证
    public ImageView certIcon;
    public LinearLayout certContainer;
    public TextView certContentView;

    /**
     * Receives either onUserDetailLoaded or onLoadFailed for each loadUserInfo call.
     */
    public UserDetailCallback presenter;

    public void setPresenter(UserDetailCallback presenter)
    {
        this.presenter = presenter;
    }

    public void loadUserInfo(WelroFenRoomFragment fragment, String roomId, String userID)
    {
        // The request carries roomId and uid; results arrive asynchronously through the proxy
        // below.
        HttpRequest request = RequestFactory.newPost("hwroom/api/room/get_room_user_info")
                .bind(fragment)
                .setDescription("直播间用户资料卡-用户数据")
                .addParam("roomId", roomId)
                .addParam("uid", userID);
        request.send(new LiveResponseProxy()
        {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json)
            {
                try
                {
                    // The user comes from the "userInfo" object and the rest of the detail from
                    // the whole response. A parsing exception is printed and reported to the
                    // presenter as a load failure. presenter must be set before loading.
                    LiveUser liveUser = LiveJsonParser.parseUser(JsonUtils.getJSONObject(json, "userInfo"));
                    RoomUserDetail roomUserDetail = new RoomUserDetail();
                    roomUserDetail.parseFrom(json);
                    roomUserDetail.setUser(liveUser);
                    presenter.onUserDetailLoaded(roomUserDetail);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    presenter.onLoadFailed(e.getMessage());
                }
            }

            @Override
            public void onError(int status, String message)
            {
                super.onError(status, message);
                // Only the error message is passed on to the presenter; the status code is not
                // forwarded.
                presenter.onLoadFailed(message);
            }
        });
    }

    /**
     * 动态添加用户信息View，包括头衔、等级
     *
     * @param view
     */
    private void addInfoView(View view, WelroFenRoomFragment fragment)
    {
        // Without a container, the view is not added.
        if (userInfoContainer != null)
        {
            // 右侧留出5dp，已有一个子View时左侧也留出5dp
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DensityUtils.dpToPx(fragment.getHostActivity(), 5);
            // Example: adding level, family and medal icons in that order, the first gets only a
            // 5dp right margin, the second (one child present) gets 5dp on both sides, and the
            // third again gets only the right margin.
            if (userInfoContainer.getChildCount() == 1)
            {
                layoutParams.leftMargin = DensityUtils.dpToPx(fragment.getHostActivity(), 5);
            }
            view.setLayoutParams(layoutParams);
            userInfoContainer.addView(view);
        }
    }

    public void bindFollowButton(RoomUserDetail userDetail, WelroFenRoomFragment fragment)
    {
        // The same view is relabelled as a mic toggle in bindActionButtons when the card shows the
        // current user, so this method applies only to other users.
        if (!userDetail.getUser().hasFollow())
        {
            focusView.setText("关注");
            focusView.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_orange);
            focusView.setTextColor(fragment.getHostActivity().getResources().getColor(R.color.live_ui_base_color_FFFFFF));
        }
        else
        {
            focusView.setText("已关注");
            focusView.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_white);
            focusView.setTextColor(fragment.getHostActivity().getResources().getColor(R.color.live_ui_base_color_ff474747));
        }
    }

    public void bindViews(View popView, View.OnClickListener clickListener)
    {
        // 嘉宾头像
        guestHeadView = (HWUserHeadWithCircleView) popView.findViewById(R.id.civ_guest_of_honor_image);
        guestNameView = (TextView) popView.findViewById(R.id.tv_guest_of_honor_nickname);
        avatarView = (CircleImageView) popView.findViewById(R.id.civ_user_image);
        // 标签
        labelContainer = (LinearLayout) popView.findViewById(R.id.ll_add_label);
        // 个人信息，包括头衔、等级等动态生成的View
        userInfoContainer = (LinearLayout) popView.findViewById(R.id.ll_user_info);
        // 举报区域
        reportContainer = (RelativeLayout) popView.findViewById(R.id.rl_report);
        managementView = (TextView) popView.findViewById(R.id.tv_management);
        // 用户信息
        nickNameView = (TextView) popView.findViewById(R.id.tv_nick_name);
        userIdView = (TextView) popView.findViewById(R.id.tv_user_id);
        fansView = (TextView) popView.findViewById(R.id.tv_user_fans);

        callUserView = (TextView) popView.findViewById(R.id.tv_call_user);
        chatView = (TextView) popView.findViewById(R.id.tv_user_chat);
        focusView = (TextView) popView.findViewById(R.id.tv_focus);
        // 描述
        descView = (TextView) popView.findViewById(R.id.tv_user_desc);

        cpImageArea = (LinearLayout) popView.findViewById(R.id.rl_cp_image_area);
        // CP头像
        cpAvatarView = (HWUserHeadWithCircleView) popView.findViewById(R.id.civ_cp_avatar_image);
        cpNicknameView = (TextView) popView.findViewById(R.id.tv_cp_nickname);

        // 官方认证
        certContainer = (LinearLayout) popView.findViewById(R.id.ll_official_certification_container);
        certIcon = (ImageView) popView.findViewById(R.id.iv_official_certification_icon);
        certContentView = (TextView) popView.findViewById(R.id.iv_pusher_official_certification_content);

        /** 添加监听 */
        guestHeadView.setOnClickListener(clickListener);
        // The clickable views all share the listener passed in; the name, id, fans and description
        // views get no listener.
        avatarView.setOnClickListener(clickListener);
        managementView.setOnClickListener(clickListener);
        reportContainer.setOnClickListener(clickListener);

        callUserView.setOnClickListener(clickListener);
        focusView.setOnClickListener(clickListener);

        chatView.setOnClickListener(clickListener);
        cpImageArea.setOnClickListener(clickListener);
    }

    public void bindUserBasics(RoomUserDetail userDetail, WelroFenRoomFragment fragment)
    {
        // 设置头像
        Glide.with(fragment.getHostActivity())
                .load(userDetail.getUser().getAvatar())
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(avatarView);
        // A 2dp white border is drawn around the avatar, which Glide fills with the default circle
        // head while loading and when loading fails.
        avatarView.setBorderWidth(DensityUtils.dpToPx(fragment.getHostActivity(), 2));
        avatarView.setBorderColor(fragment.getHostActivity().getResources().getColor(R.color.live_ui_base_color_FFFFFF));
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 设置昵称
        nickNameView.setText(StringUtils.truncate(userDetail.getUser().getNickname(), 16));

        // 设置嗨玩ID
        StringBuffer id = new StringBuffer().append("嗨玩ID：").append(userDetail.getUser().getRoomId());
        // The nickname is truncated with a limit of 16; the ID line appends the user's room id
        // after its label, and the fans line appends getFanLevel.
        userIdView.setText(id);

        // 设置粉丝数
        StringBuffer fansNumBuf = new StringBuffer().append("粉丝：").append(userDetail.getUser().getFanLevel());
        fansView.setText(fansNumBuf);
    }

    // 添加等级、头衔等图标
    public void bindInfoViews(RoomUserDetail userDetail, WelroFenRoomFragment fragment)
    {
        // Each helper may return null, and only non-null views are added, in the order level,
        // family, medal; the container is not cleared here, so repeated calls add more views.
        View levelView = LevelIconHelper.createUserLevelIcon(fragment.getHostActivity(), userDetail.getUser().getUserLevel());
        if (levelView != null)
        {
            addInfoView(levelView, fragment);
        }
        View titleView = LevelIconHelper.createFamilyIcon(fragment.getHostActivity(), userDetail.getUser().getFamilyGrade(), userDetail.getUser().getFamilyName());
        if (titleView != null)
        {
            addInfoView(titleView, fragment);
        }
        View medalView = LevelIconHelper.createNobilityIconFromUrl(fragment.getHostActivity(), userDetail.getUser().getMedalImgUrl());
        if (medalView != null)
        {
            addInfoView(medalView, fragment);
        }
    }

    public void bindDesc(RoomUserDetail userDetail)
    {
        // A blank anchor tag hides the description view instead of showing empty text.
        if (CommonUtils.isBlank(userDetail.getUser().getAnchorTag()))
        {
            descView.setVisibility(View.GONE);
        }
        else
        {
            descView.setVisibility(View.VISIBLE);
            descView.setText(userDetail.getUser().getAnchorTag());
        }
    }

    public void addTagLabels(RoomUserDetail userDetail, WelroFenRoomFragment fragment)
    {
        // One params object with a 12dp left margin is shared by the age and headwear labels; the
        // gender label is added without it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dpToPx(fragment.getHostActivity(), 12);

        /** 性别 */
        if (!TextUtils.isEmpty(userDetail.getUser().getSex()))
        {
            TextView tvGender = new TextView(fragment.getHostActivity());
            // Only "f" and "m" set a label text; any other non-empty value still adds the styled
            // label with no text.
            if ("f".equals(userDetail.getUser().getSex()))
            {
                tvGender.setText("女");
            }
            else if ("m".equals(userDetail.getUser().getSex()))
            {
                tvGender.setText("男");
            }
            tvGender.setTextSize(12);
            // setPadding takes raw pixels, not dp, so the label padding does not scale with screen
            // density.
            tvGender.setPadding(26, 8, 26, 8);
            tvGender.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_gray);
            labelContainer.addView(tvGender);
        }

        /** 年龄 */
        if (userDetail.getUser().getAge() > 0)
        {
            TextView tvHeight = new TextView(fragment.getHostActivity());
            // Age shows only when positive; for example, 25 becomes the number followed by the
            // years suffix.
            StringBuffer heightBuf = new StringBuffer().append("" + userDetail.getUser().getAge()).append("岁");
            tvHeight.setText(heightBuf);
            tvHeight.setLayoutParams(layoutParams);
            tvHeight.setTextSize(12);
            tvHeight.setPadding(26, 8, 26, 8);
            tvHeight.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_gray);
            labelContainer.addView(tvHeight);
        }

        // Headwear text is shown unchanged whenever it is non-empty.
        if (!TextUtils.isEmpty(userDetail.getUser().getHeadwear()))
        {
            TextView tvReate = new TextView(fragment.getHostActivity());
            tvReate.setText(userDetail.getUser().getHeadwear());
            tvReate.setLayoutParams(layoutParams);
            tvReate.setTextSize(12);
            tvReate.setPadding(26, 8, 26, 8);
            tvReate.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_gray);
            labelContainer.addView(tvReate);
        }
    }

    public void bindCertification(RoomUserDetail userDetail)
    {
        // Official users show the certification row with the text from the detail; for everyone
        // else the whole row is hidden.
        if (userDetail.isOfficial())
        {
            certContainer.setVisibility(View.VISIBLE);
            certContentView.setText(userDetail.getOfficialText());
        }
        else
        {
            certContainer.setVisibility(View.GONE);
        }
    }

    public void bindGuestHead(RoomUserDetail userDetail, WelroFenRoomFragment fragment)
    {
        // Guests get their avatar and a name truncated with a limit of 8. Non-guests get the
        // default guest image, and the name view keeps whatever text it had.
        if (userDetail.isGuest())
        {
            guestHeadView.setUserHeadIcon(userDetail.getGuestAvatar());
            guestNameView.setText(StringUtils.truncate(userDetail.getGuestNickName(), 8));
        }
        else
        {
            guestHeadView.setUserHeadIcon(fragment.getHostActivity().getResources().getDrawable(R.drawable.hw_live_guest_of_honor_default_image));
        }
    }

    public void bindActionButtons(RoomUserDetail userDetail, WelroFenRoomFragment fragment)
    {
        // 如果是自己
        if (LiveRoomInfoManager.getInstance().isCurrentUser(userDetail.getUser().getUserId()))
        {
            // For the current user, the follow button becomes a mic toggle. If findUserById
            // returns null it shows the go-on-mic label, otherwise the leave-mic label. Report,
            // management and chat are hidden on one's own card.
            if (LiveRoomInfoManager.getInstance().findUserById(userDetail.getUser().getUserId()) == null)
            {
                callUserView.setVisibility(View.VISIBLE);
                callUserView.setText("我的主页");
                focusView.setVisibility(View.VISIBLE);
                focusView.setText("上麦");
            }
            else
            {
                callUserView.setVisibility(View.VISIBLE);
                callUserView.setText("我的主页");
                focusView.setVisibility(View.VISIBLE);
                focusView.setText("下麦");
            }

            reportContainer.setVisibility(View.GONE);
            managementView.setVisibility(View.GONE);
            chatView.setVisibility(View.GONE);
        }
        else
        {
            // For another user, the follow button shows the follow state through bindFollowButton,
            // and chat and the report area are visible.
            callUserView.setVisibility(View.VISIBLE);
            callUserView.setText("@TA");

            chatView.setVisibility(View.VISIBLE);

            focusView.setVisibility(View.VISIBLE);
            // 判断关注状态
            bindFollowButton(userDetail, fragment);

            reportContainer.setVisibility(View.VISIBLE);

            // Management is never offered on the room owner's card; for other users it shows when
            // the room's manage role is 1 or isHostSelf returns true.
            if (LiveRoomInfoManager.getInstance().isRoomOwner(userDetail.getUser().getUserId()))
            {
                managementView.setVisibility(View.GONE);
            }
            else
            {
                if (LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getManageRole() == 1
                        || LiveRoomInfoManager.getInstance().isHostSelf())
                    managementView.setVisibility(View.VISIBLE);
                else
                    managementView.setVisibility(View.GONE);
            }
        }
    }

    public void bindGuestOfHonor(RoomUserDetail userDetail, WelroFenRoomFragment fragment)
    {
        // Fills the CP views, not the guest views: a CP gets the partner avatar and a nickname
        // truncated with a limit of 8. Otherwise the default guest image is shown and the nickname
        // view is left unchanged.
        if (userDetail.isCp())
        {
            cpAvatarView.setUserHeadIcon(userDetail.getCpAvatar());
            cpNicknameView.setText(StringUtils.truncate(userDetail.getCpNickName(), 8));
        }
        else
        {
            cpAvatarView.setUserHeadIcon(fragment.getHostActivity().getResources().getDrawable(R.drawable.hw_live_guest_of_honor_default_image));
        }
    }
}
