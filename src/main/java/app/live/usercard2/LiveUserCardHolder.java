/*
 * Fills a live-room user profile card and fetches the profile data for it. The constructor looks
 * up the card's child views and attaches one shared click listener. Each public bind method then
 * fills one section from a RoomUserDetail. loadUserProfile posts a signed profile request for a
 * user id and parses the JSON reply into a LiveUser, which it wraps with guest and cp data. The
 * result goes to the SquareCallback given through setCallback, and failures and data-less replies
 * reach that callback as plain strings. None of the bind methods is called from inside this class.
 * bindLabels and bindDecorations add new views on every call and never remove earlier ones.
 */
package app.live.usercard2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.image.loader.ImageLoader;
import lib.image.loader.ImageRequestBuilder;
import app.main.module.icon.LevelIconHelper;
import app.live.room.info.LiveRoomInfoManager;
import app.live.util.StringUtils;
import app.net.request.ApiUrls;
import app.net.request.HwRequestFactory;
import app.net.request.model.HwRequest;
import app.net.request.response.ResponseHandler;
import app.report.model.RoomUserDetail;
import app.util.CommonUtils;
import app.util.DensityUtils;
import app.util.JsonUtils;
import app.util2.Md5Utils;
import syvelio.app.base.activities.ABActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.widget.HWUserHeadWithCircleView;
import com.cyvaza.havefun.message.R;
import message.callback.SquareCallback;
import org.json.JSONObject;

public class LiveUserCardHolder {

    // 榜上有名
    public HWUserHeadWithCircleView guestHeadView;
    public TextView guestNickNameView;


    // 基本信息
    public CircleImageView userImage; // 用户头像
    public LinearLayout userInfoLayout; // 用户信息
    public RelativeLayout reportLayout; // 举报
    public TextView managementView; // 管理
    public TextView nickNameView; // 用户名称
    public TextView userIdView; // 嗨玩ID
    public TextView fansView; // 粉丝
    public LinearLayout labelLayout; // 标签
    public TextView callView; // @TA / 我的主页
    public TextView chatView; // 聊天
    public TextView focusView; // 关注
    public TextView giftView; // 赠送礼物
    public TextView descView; // 自我介绍
    public LinearLayout cpImageArea;
    public HWUserHeadWithCircleView cpHeadView;
    public TextView cpNickNameView;


    /**
     * Serves as the Context for image loading, resources, dp conversion and creating label views;
     * appendInfoView does nothing while it is null.
     */
    public ABActivity activity;
    /**
     * Receives every outcome of loadUserProfile; it stays null until setCallback is called, and
     * the response handlers use it without a null check.
     */
    public SquareCallback callback;

    /**
     * bindViews runs here and calls methods on every view it finds, so the passed view must
     * contain all the ids it looks up.
     */
    public LiveUserCardHolder(ABActivity activity, View view, View.OnClickListener listener) {
        this.activity = activity;
        bindViews(view, listener);
    }

    /**
     * Static route used by the response handler; it fills the caller's LiveUser in place from the
     * JSON object.
     */
    public static void fillUser(LiveUserCardHolder holder, LiveUser user, JSONObject jsonObject) {
        holder.parseUserInfo(user, jsonObject);
    }

    /**
     * The guest's avatar and name are shown only when isGuest holds; otherwise only the avatar is
     * reset to the default drawable, and the name view keeps its previous text.
     */
    public void bindGuestOfHonor(RoomUserDetail userInfo) {
        // The name is shortened by StringUtils.truncate with a limit of 8.
        if (userInfo.isGuest()) {
            guestHeadView.setUserHeadIcon(userInfo.getGuestAvatar());
            guestNickNameView.setText(StringUtils.truncate(userInfo.getGuestNickName(), 8));
        } else {
            guestHeadView.setUserHeadIcon(activity.getResources().getDrawable(R.drawable.hw_live_guest_of_honor_default_image));
        }
    }

    public void bindActionButtons(RoomUserDetail realUser) {
        // Viewing one's own card leaves just the button with the home-page text; any other user
        // gets all the actions and a refreshed follow label.
        if (LiveRoomInfoManager.getInstance().isCurrentUser(realUser.getUser().getUserId())) {
            callView.setVisibility(View.VISIBLE);
            callView.setText("我的主页");
            focusView.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            chatView.setVisibility(View.GONE);
            giftView.setVisibility(View.GONE);
        } else {
            callView.setVisibility(View.VISIBLE);
            callView.setText("@TA");
            chatView.setVisibility(View.VISIBLE);
            focusView.setVisibility(View.VISIBLE);
            giftView.setVisibility(View.VISIBLE);
            // The follow text is refreshed only for other users, because the follow button is
            // hidden on one's own card.
            updateFollowState(realUser);
            reportLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works the same way as bindGuestOfHonor but for the cp pair: the avatar falls back to the
     * same default drawable, and the name is left untouched when there is no cp.
     */
    public void bindCpInfo(RoomUserDetail realUser) {
        if (realUser.isCp()) {
            cpHeadView.setUserHeadIcon(realUser.getCpAvatar());
            cpNickNameView.setText(StringUtils.truncate(realUser.getCpNickName(), 8));
        } else {
            cpHeadView.setUserHeadIcon(activity.getResources().getDrawable(R.drawable.hw_live_guest_of_honor_default_image));
        }
    }

    public void bindDesc(RoomUserDetail realUser) {
        // anchorTag holds the "selfIntroduction" value mapped in parseUserInfo, so a blank
        // introduction hides the whole view.
        if (CommonUtils.isBlank(realUser.getUser().getAnchorTag())) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(realUser.getUser().getAnchorTag());
        }
    }

    /**
     * The placeholder and error drawables are the same, so a missing or failed avatar URL shows
     * the default circle head.
     */
    public void bindUserBasic(RoomUserDetail realUser) {
        // 用户头像
        ImageLoader.with(activity).load(realUser.getUser().getAvatar())
                .placeholder(R.drawable.live_base_ui_default_head_circle_icon)
                .error(R.drawable.live_base_ui_default_head_circle_icon)
                .into(userImage);
        // The 2dp white border and center crop are applied again on every bind, regardless of how
        // the load ends.
        userImage.setBorderWidth(DensityUtils.dpToPx(activity, 2f));
        userImage.setBorderColor(activity.getResources().getColor(R.color.live_ui_base_color_FFFFFF));
        userImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 用户名称
        nickNameView.setText(StringUtils.truncate(realUser.getUser().getNickname(), 16));
        // 嗨玩ID
        StringBuffer buffer = new StringBuffer();
        buffer.append("嗨玩ID：");
        // title holds the "hwId" value from parseUserInfo.
        buffer.append(realUser.getUser().getTitle());
        userIdView.setText(buffer);
        // 粉丝
        StringBuffer fansBuffer = new StringBuffer();
        fansBuffer.append("粉丝：");
        // fanLevel holds "fansCount" from parseUserInfo; for example, a count of 120 becomes
        // "粉丝：120".
        fansBuffer.append(realUser.getUser().getFanLevel());
        fansView.setText(fansBuffer);
    }

    /**
     * Icons are appended in the order nobility, user level, family. Each is skipped when
     * LevelIconHelper returns null, and they go after whatever userInfoLayout already holds.
     */
    public void bindDecorations(RoomUserDetail realUser) {
        View nobility = LevelIconHelper.createNobilityIconFromUrl(activity, realUser.getUser().getMedalImgUrl());
        if (nobility != null) {
            appendInfoView(nobility);
        }

        View level = LevelIconHelper.createUserLevelIcon(activity, realUser.getUser().getUserLevel());
        if (null != level) {
            appendInfoView(level);
        }

        View family = LevelIconHelper.createFamilyIcon(activity, realUser.getUser().getFamilyGrade(), realUser.getUser().getFamilyName());
        if (family != null) {
            appendInfoView(family);
        }
    }

    public void bindLabels(RoomUserDetail realUser) {
        // One params object, with a 12dp left margin, is shared by the age and constellation
        // labels. The gender label never receives it, so it sits flush at the start.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.leftMargin = DensityUtils.dpToPx(activity, 12);

        // 性别
        if (!TextUtils.isEmpty(realUser.getUser().getSex())) {
            // 添加标签
            TextView textView = new TextView(activity);
            // The stored sex code "f" maps to 女 and "m" maps to 男.
            if ("f".equals(realUser.getUser().getSex())) {
                textView.setText("女");
            } else if ("m".equals(realUser.getUser().getSex())) {
                textView.setText("男");
            }
            textView.setTextSize(12);
            // Padding is given in raw pixels, unlike the margin, which is converted from dp.
            textView.setPadding(26, 8, 26, 8);
            textView.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_gray);
            labelLayout.addView(textView);
        }
        // 年龄
        if (realUser.getUser().getAge() > 0) {
            TextView textView = new TextView(activity);
            StringBuffer strBuilder = new StringBuffer();
            strBuilder.append(realUser.getUser().getAge() + "");
            strBuilder.append("岁");
            textView.setText(strBuilder);
            textView.setLayoutParams(layoutParam);
            textView.setTextSize(12);
            textView.setPadding(26, 8, 26, 8);
            textView.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_gray);
            labelLayout.addView(textView);
        }
        // 星座
        if (!TextUtils.isEmpty(realUser.getUser().getHeadwear())) {
            TextView textView = new TextView(activity);
            textView.setText(realUser.getUser().getHeadwear());
            textView.setLayoutParams(layoutParam);
            textView.setTextSize(12);
            textView.setPadding(26, 8, 26, 8);
            textView.setBackgroundResource(R.drawable.hw_live_ui_user_data_card_bg_gray);
            labelLayout.addView(textView);
        }
    }


    /**
     * 赋值回调方法
     */
    public void setCallback(SquareCallback value) {
        callback = value;
    }


    /**
     * 获取回调引用
     */
    public static SquareCallback getCallback(LiveUserCardHolder holder) {
        return holder.callback;
    }

    /**
     * The guest head, avatar, report, call, follow, gift, chat and cp views all share one
     * listener, so that listener has to tell them apart by view id.
     */
    private void bindViews(View view, View.OnClickListener listener) {

        // 榜上有名
        guestHeadView = (HWUserHeadWithCircleView) view.findViewById(R.id.civ_guest_of_honor_image);
        guestNickNameView = (TextView) view.findViewById(R.id.tv_guest_of_honor_nickname);

        // 基本信息
        userImage = (CircleImageView) view.findViewById(R.id.civ_user_image);
        labelLayout = (LinearLayout) view.findViewById(R.id.ll_add_label);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.ll_user_info);
        reportLayout  = (RelativeLayout) view.findViewById(R.id.rl_report);
        managementView = (TextView) view.findViewById(R.id.tv_management);
        nickNameView = (TextView) view.findViewById(R.id.tv_nick_name);
        userIdView = (TextView) view.findViewById(R.id.tv_user_id);
        fansView = (TextView) view.findViewById(R.id.tv_user_fans);
        callView = (TextView) view.findViewById(R.id.tv_call_user);
        chatView = (TextView) view.findViewById(R.id.tv_user_chat);
        focusView = (TextView) view.findViewById(R.id.tv_focus);
        giftView = (TextView) view.findViewById(R.id.tv_send_gift);
        descView = (TextView) view.findViewById(R.id.tv_user_desc);
        cpImageArea= (LinearLayout) view.findViewById(R.id.rl_cp_image_area);

        cpHeadView = (HWUserHeadWithCircleView) view.findViewById(R.id.civ_cp_avatar_image);
        cpNickNameView = (TextView) view.findViewById(R.id.tv_cp_nickname);

        // The management view is hidden at bind time, and nothing in this class shows it again.
        managementView.setVisibility(View.GONE);

        guestHeadView.setOnClickListener(listener);
        userImage.setOnClickListener(listener);
        reportLayout.setOnClickListener(listener);
        callView.setOnClickListener(listener);
        focusView.setOnClickListener(listener);
        giftView.setOnClickListener(listener);
        chatView.setOnClickListener(listener);
        cpImageArea.setOnClickListener(listener);
    }

    /**
     * 获取查询用户详情的sign
     *
     * @param query_uid 查询的用户
     */
    private String computeQuerySign(String query_uid) {
        // Produces the query_sign request parameter from the queried uid.
        String[] pw = new String[]{"<SALT_1>", "<SALT_2>", "<SALT_3>", "<SALT_4>", "<SALT_5>", "<SALT_6>"};
        String key = query_uid;
        // Each of the six rounds hashes the previous digest with the next array string appended,
        // starting from the uid itself.
        for (int i = 0; i < pw.length; i++) {
            key = Md5Utils.md5Hex(key + pw[i]);
        }
        //   得到需要提交的签名
        key = key.substring(1, 4) + key.substring(7, 10) + key.substring(12, 15);
        // 签名计算完成
        return key;
    }

    /**
     * 根据json串解析出用户信息
     *
     * @param user       用户信息
     * @param userMicObj json串
     */
    private void parseUserInfo(LiveUser user, JSONObject userMicObj) {
        // 用户id
        user.setUserId(JsonUtils.getString("uid", userMicObj));
        // 房间id
        user.setRoomId(JsonUtils.getString("roomId", userMicObj));
        // Several JSON keys are stored into setters with unrelated names (e.g., "addaTime" into
        // pushLevel, "city" into levelIcon). The bind methods read them back under those setter
        // names, so both sides must stay in step.
        user.setPushLevel(JsonUtils.getInt("addaTime", userMicObj));
        user.setLinkStatus(JsonUtils.getInt("isMute", userMicObj));
        // 昵称
        user.setNickname(JsonUtils.getString("nickName", userMicObj));
        // 性别
        user.setSex(JsonUtils.getString("sex", userMicObj));
        // 头像
        user.setAvatar(JsonUtils.getString("avatar", userMicObj));
        // 年龄
        user.setAge(JsonUtils.getInt("age", userMicObj));
        // 申请时间
        user.setRemark(JsonUtils.getString("applyTime", userMicObj));
        // 申请的麦位号
        user.setRoleLevel(JsonUtils.getInt("applySeatNo", userMicObj, -1));
        // 是否有发言权
        user.setVipLevel(JsonUtils.getInt("hasSendMsgRights", userMicObj));
        // 嗨玩ID
        user.setTitle(JsonUtils.getString("hwId", userMicObj));
        // 城市
        user.setLevelIcon(JsonUtils.getString("city", userMicObj));
        // 用户状态
        user.setTagCode(JsonUtils.getInt("userStatus", userMicObj));
        // 是否黑名单用户
        user.setSeatStatus(JsonUtils.getInt("isBlacklistUser", userMicObj));
        // 麦位号
        user.setSeatIndex(JsonUtils.getInt("seatNo", userMicObj));
        // "points" is stored as a string in fansScore; the card displays fanLevel instead.
        user.setFansScore(JsonUtils.getString("points", userMicObj));
        // 星座
        if (userMicObj.has("constellation")) {
            // Only the nested object's "name" is kept, and the bind methods display it as the
            // constellation label.
            user.setHeadwear(JsonUtils.getString("name", JsonUtils.getJSONObject(userMicObj, "constellation")));
        }
        // 粉丝数
        user.setFanLevel(JsonUtils.getInt("fansCount", userMicObj));
        // 是否已关注
        user.setHasFollow(JsonUtils.getInt("isFollow", userMicObj));
        // 是否是黑名单
        user.setWealthLevel(JsonUtils.getInt("isBlack", userMicObj));
        // 自我介绍
        user.setAnchorTag(JsonUtils.getString("selfIntroduction", userMicObj));
        // 用户等级
        user.setUserLevel(JsonUtils.getInt("userLevel", userMicObj));
        // 家族信息
        if (userMicObj.has("familyInfo")) {
            // grade and name feed LevelIconHelper.createFamilyIcon in bindDecorations. When
            // "familyInfo" is absent, both fields keep their values from LiveUser's defaults.
            JSONObject familyObj = JsonUtils.getJSONObject(userMicObj, "familyInfo");
            user.setFamilyGrade(JsonUtils.getInt("grade", familyObj));
            user.setFamilyName(JsonUtils.getString("name", familyObj));
        }
        // 贵族信息
        if (userMicObj.has("nobilitRole")) {
            // The key is spelled "nobilitRole". Its medal URL drives the nobility icon in
            // bindDecorations.
            JSONObject nobilitRole = JsonUtils.getJSONObject(userMicObj, "nobilitRole");
            user.setMedalImgUrl(JsonUtils.getString("imgUrlMedal", nobilitRole));
            user.setNobilityCode(JsonUtils.getString("code", nobilitRole));
            user.setNobilityName(JsonUtils.getString("name", nobilitRole));
        }
    }

    /**
     * 请求用户资料信息
     *
     * @param userId   用户id
     * @param activity 发起activity
     */
    public void loadUserProfile(final ABActivity activity, String userId) {

        // The request is bound to the passed activity, while the class field of the same name is
        // separate; the token parameter is added after the other parameters.
        HwRequestFactory.post()
                .bind(activity)
                .setUrl(ApiUrls.USER_INFO)
                .setRequestDesc("获取用户资料")
                .setDescription("获取用户资料")
                .addParam("uid", userId)
                .addParam("fields", "[2,3,5,21,221,1002,1003,1010,6003,7206,7207,7209,7210,7211,7215,7220,7225,7228,7235]")
                .addParam("query_sign", computeQuerySign(userId))
                .addTokenParam()
                .execute(new ResponseHandler() {
                    // repeatMsgObj is the payload that is parsed into the LiveUser and the guest
                    // and cp data.
                    @Override
                    public void onSuccessWithData(int resultCode, String chatUid, JSONObject repeatMsgObj,
                                                  JSONObject msgObj) {
                        // Any exception raised while parsing or inside the callback is only
                        // printed, so onSquareInfo is never delivered for that reply.
                        try {
                            LiveUser user = new LiveUser();
                            fillUser(LiveUserCardHolder.this, user, repeatMsgObj);

                            RoomUserDetail realUser = new RoomUserDetail();

                            // 是否有嘉宾
                            if (repeatMsgObj.has("myUserGuest")) {
                                JSONObject myUserGuestObj = JsonUtils.getJSONObject(repeatMsgObj, "myUserGuest");
                                if (myUserGuestObj.has("hasGuest")) {
                                    // When "hasGuest" is missing, the guest flag keeps
                                    // RoomUserDetail's default value.
                                    realUser.setGuestFlag(JsonUtils.getInt("hasGuest", myUserGuestObj));
                                }

                                // Guest fields are read only when the flag equals 1, the same
                                // value bindGuestOfHonor relies on through isGuest.
                                if (realUser.getGuestFlag() == 1) {
                                    realUser.setGuestNickName(JsonUtils.getString("guestNickName", myUserGuestObj));
                                    realUser.setGuestAvatar(JsonUtils.getString("guestAvatar", myUserGuestObj));
                                    realUser.setGuestUid(JsonUtils.getString("guestUid", myUserGuestObj));
                                }
                            }

                            // cp信息
                            if (repeatMsgObj.has("cpInfo")) {
                                JSONObject cpInfo = JsonUtils.getJSONObject(repeatMsgObj, "cpInfo");
                                if (cpInfo.has("has")) {
                                    realUser.setCpFlag(JsonUtils.getInt("has", cpInfo));
                                }

                                // The cp fields follow the same rule: they are read only when
                                // "has" equals 1.
                                if (realUser.getCpFlag() == 1) {
                                    realUser.setCpNickName(JsonUtils.getString("cpNickName", cpInfo));
                                    realUser.setCpAvatar(JsonUtils.getString("cpAvatar", cpInfo));
                                    realUser.setCpUid(JsonUtils.getString("cpUid", cpInfo));
                                }
                            }

                            // The parsed LiveUser is attached last, after the guest and cp flags
                            // are settled, and just before the callback.
                            realUser.setUser(user);

                            getCallback(LiveUserCardHolder.this).onSquareInfo(realUser);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetworkError(String errorMsg) {
                        // Network, server and auth failures all pass their error message to
                        // onSquareId.
                        getCallback(LiveUserCardHolder.this).onSquareId(errorMsg);
                    }

                    @Override
                    public void onServerError(String errorMsg) {
                        getCallback(LiveUserCardHolder.this).onSquareId(errorMsg);
                    }

                    @Override
                    public void onSuccess(int resultCode, String chatUid, JSONObject repeatMsgObj) {
                        // A success without data passes chatUid to onSquareId, so that method
                        // receives both ids and error text.
                        getCallback(LiveUserCardHolder.this).onSquareId(chatUid);
                    }

                    @Override
                    public void onAuthError(String errorMsg) {
                        getCallback(LiveUserCardHolder.this).onSquareId(errorMsg);
                    }

                });

    }

    /**
     * Adds an icon to userInfoLayout with a 5dp right margin.
     */
    private void appendInfoView(View v) {
        if (activity == null || userInfoLayout == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.rightMargin = DensityUtils.dpToPx(activity, 5);

        // A 5dp left margin is added only when the layout holds exactly one child. For example,
        // the first icon added next to one existing child gets 5dp on both sides, and later icons
        // get only the right margin.
        if (userInfoLayout != null && userInfoLayout.getChildCount() == 1) {
            layoutParam.leftMargin = DensityUtils.dpToPx(activity, 5);
        }

        v.setLayoutParams(layoutParam);
        userInfoLayout.addView(v);
    }

    /**
     * hasFollow reflects the "isFollow" value from parseUserInfo, and the text switches between 关注
     * and 已关注.
     */
    public void updateFollowState(RoomUserDetail mRealUser) {
        if (!mRealUser.getUser().hasFollow()) {
            focusView.setText("关注");
        } else {
            focusView.setText("已关注");
        }
    }
}
