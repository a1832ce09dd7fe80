/*
 * Binds one seat of the room's seat grid. loadData runs updataUI, which draws either an empty-seat
 * layout or the occupant's avatar, role tag, mic state, name, charm value and boom badge; it finds
 * the occupant by ID through the LiveRoomInfoManager singleton. Click handlers on the item and on
 * its charm strip open the seat operation panel, send a seat request, show a user card or jump to
 * the love-rank page, depending on the viewer and the occupant. startSeatUIAnimal and
 * stopSeatUIAnimal switch the speaking ripple, shadow and voice animation, and share the
 * isPlayAnim flag so that repeated calls do nothing. findViews fills the view fields that every
 * other method reads.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.subPresenter.screen.holder;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.CommonUtils;
import app.util.ContextUtils;

import app.log.MageLog;
import app.batch.factory.CommandJump;
import app.live.util.StringUtils;
import app.live.util.ToastUtil;
import app.live.room.info.LiveRoomInfoManager;
import lib.image.loader.ImageLoader;

import syvelio.app.effect.ripple.ShapeRipple;
import de.hdodenhof.circleimageview.CircleImageView;
import syvelio.framework.viewholder.MageViewHolderForFragment;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.seat.HWSeatOperationPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;
import com.cyvaza.common.live.sdk.hw.ui.widget.HWSeatExpressionView;

/**
 * 直播间 麦位座位表item 显示ViewHolder
 */
public class WelroFenRoomSeatViewHolder extends MageViewHolderForFragment<WelroFenRoomFragment, WelroFenSeatInfo> {

    // 打印log 的Tag
    public static final String LOG_TAG = "WelroFenRoomSeatViewHolder";

    // 直播间麦位座位表 Item 布局ID
    public static final int LAYOUT_ID = R.layout.hw_live_ui_screen_seat_item_layout;

    // 页面UI刷新
    public static final String SEAT_UPDATE_UI_ACTION = "com.hw.live.action.seat_updata_ui";

    public static final int SEAT_UI_OPERATION_UPDATE = 1;

    public static final int SEAT_UI_OPERATION_START_ANIMAL = 2;

    public static final int SEAT_UI_OPERATION_STOP_ANIMAL = 3;

    // 麦位背景水波纹
    public ShapeRipple seatBackGroundView;

    // 麦位主持人背景图
    public ImageView bossSeatBg;

    // 麦位背景用户头像
    public CircleImageView seatIcon;

    // 麦位序号
    public TextView seatNum;

    // 麦位上用户身份
    public TextView userIdentity;

    // 麦位阴影
    public FrameLayout seatShadowLayout;

    // 麦位语音动画
    public View seatVoiceAnim01;

    // 麦位麦克风
    public ImageView seatMicIcon;

    // 麦位上用户名
    public TextView seatName;

    // 麦位魅力值
    public LinearLayout seatPriceLayout;
    public ImageView seatPriceIcon;
    public TextView seatPriceNum;

    // 麦位 boom 标识
    public ImageView boomSeatIcon;

    // 麦位表情
    public HWSeatExpressionView seatExpressionView;

    // 是否开启了语音动画
    public boolean isPlayAnim = false;


    public WelroFenRoomSeatViewHolder(@NonNull Fragment fragment, @NonNull View itemView) {
        super(fragment, itemView);
    }

    @Override
    public void findViews() {
        // Each lookup is cast to its widget type, so a layout whose view has a different class
        // fails here with a ClassCastException.
        seatBackGroundView = (ShapeRipple) findViewById(R.id.hw_live_ui_screen_seat_background_view);
        seatIcon = (CircleImageView) findViewById(R.id.hw_live_ui_screen_seat_icon);
        bossSeatBg = (ImageView) findViewById(R.id.hw_live_ui_screen_boss_seat_bg_iv);
        seatNum = (TextView) findViewById(R.id.hw_live_ui_screen_seat_num);
        userIdentity = (TextView) findViewById(R.id.hw_live_ui_screen_seat_user_identity);
        seatShadowLayout = (FrameLayout) findViewById(R.id.hw_live_ui_screen_seat_shadow);
        seatVoiceAnim01 = findViewById(R.id.hw_live_ui_screen_seat_voice_anim_01);
        seatMicIcon = (ImageView) findViewById(R.id.hw_live_ui_screen_seat_mic_icon);
        seatName = (TextView) findViewById(R.id.hw_live_ui_screen_seat_nickname);
        seatPriceLayout = (LinearLayout) findViewById(R.id.hw_live_ui_screen_seat_price_layout);
        seatPriceIcon = (ImageView) findViewById(R.id.hw_live_ui_screen_seat_price_icon);
        seatPriceNum = (TextView) findViewById(R.id.hw_live_ui_screen_seat_price_num);
        boomSeatIcon = (ImageView) findViewById(R.id.hw_live_ui_screen_seat_boom_icon);
        seatExpressionView = (HWSeatExpressionView) findViewById(R.id.hw_live_ui_screen_seat_expression_anim);

        // Starting with the ripple stopped makes the view match isPlayAnim's initial false, so the
        // first startSeatUIAnimal call is not skipped.
        seatBackGroundView.stopRipple();

        getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 当前item数据
                final WelroFenSeatInfo item = getData();
                if (item == null) {
                    return;
                }

                // Clicks are ignored until the manager holds a room info group, because every
                // branch below reads from it.
                if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null) {
                    return;
                }

                // 判断当前麦位是否有用户
                if (CommonUtils.isBlank(item.getUserId())) {

                    // If the viewer is not the host and the viewer's vipFlag is not 1, an empty
                    // seat either shows a toast or sends a request, then returns. Otherwise the
                    // seat operation panel opens.
                    if (!LiveRoomInfoManager.getInstance().isHostSelf() && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getVipFlag() != 1) {

                        // The viewer counts as already seated when findUserById resolves their own
                        // ID to a non-null user.
                        final String currentUserId = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getUserId();
                        final LiveUser currentUser = LiveRoomInfoManager.getInstance().findUserById(
                                currentUserId
                        );

                        // 在麦的人，点击空位不能上麦。提示用户已经在麦上。
                        if (currentUser != null) {
                            ToastUtil.showToast(getFragment().getHostActivity(), "已经在麦上");
                        }
                        // 申请上麦
                        else {

                            // The request carries the adapter position as the seat index and the
                            // room ID from roomInfo, not the group's own roomId field.
                            WelroFenStreamOperationService.sendSeatInvite(
                                    getAdapterPosition(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId()
                            );
                        }

                        // Returning here keeps these viewers from reaching the operation panel,
                        // which only the host or a viewer with vipFlag 1 can open.
                        return;
                    }

                    // 显示麦位操作面板
                    new HWSeatOperationPanel(getFragment(), item, getAdapterPosition(), getFragment().getPresenter())
                            .show();
                } else if (LiveRoomInfoManager.getInstance().isCurrentUser(item.getUserId())) {

                    // Clicking one's own seat opens the card by ID, whereas another occupant's
                    // card is built from the LiveUser that getUserInSeat resolves.
                    getFragment().getPresenter().getUserCardHelper().showUserCardById(item.getUserId(), "21", "");
                } else {

                    // 获取麦位上用户
                    final LiveUser user = getUserInSeat();

                    // 麦位卡片弹框
                    getFragment().getPresenter().getUserCardHelper().showUserCard(user);
                }
            }
        });

        // The charm strip opens the love-rank page for the seated user; when getUserInSeat returns
        // null, for example on an empty seat, the click does nothing.
        seatPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 获取麦位上用户
                final LiveUser user = getUserInSeat();

                // 跳转到魅力榜
                if (user != null) {
                    // Nickname, user ID and the room's roomUid are passed as string extras to the
                    // command before it is launched from the host activity.
                    CommandJump.forCommand("HW_LiveRoom_Love_Rank")
                            .putString("nickname", user.getNickname())
                            .putString("uid", user.getUserId())
                            .putString("roomUid", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid())
                            .go(getFragment().getHostActivity());
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Each bind redraws the whole item from the current data, so nothing from a previous bind
        // is relied on.
        updataUI();
    }

    /**
     * 获取麦位上的用户
     *
     * @return 麦位用户
     */
    private LiveUser getUserInSeat() {

        // 判空
        if (getData() == null || CommonUtils.isBlank(getData().getUserId())) {
            MageLog.errorWithTag(LOG_TAG, "当前座位没有用户信息！！！");
            return null;
        }

        // A null from either guard tells callers there is no resolvable occupant:
        // updataSeatUIForUser then draws an empty seat, and startSeatUIAnimal stops animating.
        if (getFragment() == null || getFragment().getPresenter() == null || LiveRoomInfoManager.getInstance() == null) {
            MageLog.errorWithTag(LOG_TAG, "直播间基础信息丢失！！！");
            return null;
        }

        // 获取麦位上用户
        return LiveRoomInfoManager.getInstance().findUserById(getData().getUserId());
    }

    /**
     * 是否为 boom 麦位
     *
     * @return 麦位 是否为 boom 麦位
     */
    private boolean isBoomSeat() {
        // The badge goes only on the item whose adapter position equals findEarliestSeatIndex; if
        // that returns 2, only the third seat shows it.
        return LiveRoomInfoManager.getInstance().findEarliestSeatIndex() == getAdapterPosition();
    }

    /**
     * 这里进行seat数据的更新
     */
    public void updataUI() {

        // 判空，防止闪退
        if (ContextUtils.isViewInvalid(seatIcon)) {
            // The validity check on seatIcon gates the whole redraw, so a holder whose views are
            // no longer valid changes nothing.
            return;
        }

        // 区分开麦和用户在麦时的UI显示
        if (CommonUtils.isBlank(getData().getUserId())) {
            // A blank user ID selects the empty layout. getData() is dereferenced without a check,
            // so data must already be bound.
            updataEmptySeatUI();
        } else {
            updataSeatUIForUser();
        }
    }

    /**
     * 麦位无用户更新UI
     */
    private void updataEmptySeatUI() {

        // 麦位索引号
        final int index = getAdapterPosition() + 1;

        // 停止麦位动画
        stopSeatUIAnimal();

        // 麦位背景水波纹
        if (seatBackGroundView != null) {
            seatBackGroundView.setVisibility(View.INVISIBLE);
        }

        // 麦位默认
        if (seatIcon != null) {
            // index is the 1-based seat number: adapter position 7 gives 8, the seat that gets the
            // boss icon and background, and every other position gets the normal icon.
            if (index == 8) {
                seatIcon.setImageResource(R.drawable.hw_live_ui_screen_boss_seat_icon);
            } else {
                seatIcon.setImageResource(R.drawable.hw_live_ui_screen_seat_icon);
            }
            // "#00ffffff" has alpha 00 and is fully transparent, which clears the head-circle
            // background that the occupied layout sets.
            seatIcon.setBackgroundColor(Color.parseColor("#00ffffff"));
        }

        // 主持人背景
        if (bossSeatBg != null) {
            if (index == 8) {
                bossSeatBg.setVisibility(View.VISIBLE);
            } else {
                bossSeatBg.setVisibility(View.GONE);
            }
        }

        // 麦位序号
        if (seatNum != null) {
            seatNum.setVisibility(View.VISIBLE);
            // A seat whose state is SEAT_STATE_2 shows "申请"; any other state shows "上麦".
            if (getData().getState() == WelroFenSeatInfo.SEAT_STATE_2) {
                seatNum.setText("申请");
            } else {
                seatNum.setText("上麦");
            }
        }

        // 用户身份标识
        if (userIdentity != null) {
            userIdentity.setVisibility(View.INVISIBLE);
        }

        // 隐藏阴影
        if (seatShadowLayout != null) {
            seatShadowLayout.setVisibility(View.GONE);
        }

        // 声音动画
        if (seatVoiceAnim01 != null) {
            // The voice drawable is stopped here directly, because stopSeatUIAnimal above returns
            // early when isPlayAnim is false and would leave a running drawable untouched.
            if (seatVoiceAnim01.getBackground() instanceof Animatable && ((Animatable) seatVoiceAnim01.getBackground()).isRunning()) {
                ((Animatable) seatVoiceAnim01.getBackground()).stop();
            }
        }

        // 麦克风
        if (seatMicIcon != null) {
            seatMicIcon.setVisibility(View.INVISIBLE);
        }

        // 麦位上用户名称
        if (seatName != null) {
            seatName.setVisibility(View.VISIBLE);
            // The label shows the 1-based number, so position 0 reads "1号麦位".
            seatName.setText(index + "号麦位");
        }

        // 魅力值
        if (seatPriceLayout != null) {
            seatPriceLayout.setVisibility(View.INVISIBLE);
        }

        // boom 标识
        if (boomSeatIcon != null) {
            boomSeatIcon.setVisibility(View.GONE);
        }

        // 隐藏麦位表情
        if (seatExpressionView != null) {
            // Clearing the expression keeps a previous occupant's animation from lingering on a
            // seat that is now empty.
            seatExpressionView.clearExpression();
        }
    }

    /**
     * 麦位有用户更新UI
     * 这里为麦位进行初始化数据，其中包括麦位用户头像，用户名称,是否开启声音等
     */
    private void updataSeatUIForUser() {

        // 获取麦位上用户信息
        final LiveUser user = getUserInSeat();

        if (user == null) {
            MageLog.errorWithTag(LOG_TAG, "无法找到当前座位上用户的信息！！！");
            // An occupant ID with no matching user falls back to the empty layout, so the holder
            // never shows a recycled occupant's details.
            updataEmptySeatUI();
            return;
        }

        // 麦位背景水波纹
        if (seatBackGroundView != null) {
            seatBackGroundView.setVisibility(View.VISIBLE);
        }

        // 麦位默认
        if (seatIcon != null) {
            // The default head is set before loading, so a recycled holder never shows the
            // previous avatar while the new one loads or when the avatar is blank.
            seatIcon.setBackground(getFragment().getDrawable(R.drawable.live_base_ui_default_head_circle_icon));
            seatIcon.setImageResource(R.drawable.live_base_ui_default_head_icon);
            if (!CommonUtils.isBlank(user.getAvatar())) {
                ImageLoader.with(getFragment())
                        .load(user.getAvatar())
                        .placeholder(R.drawable.hw_live_load_icon_loading_bg)
                        .error(R.drawable.live_base_ui_default_head_circle_icon)
                        .into(seatIcon);
            }
        }

        // 主持人背景
        if (bossSeatBg != null) {
            bossSeatBg.setVisibility(View.GONE);
        }

        // 麦位序号
        if (seatNum != null) {
            seatNum.setVisibility(View.INVISIBLE);
        }
        // 用户身份
        if (userIdentity != null) {
            // 房主
            if (LiveRoomInfoManager.getInstance().isRoomOwner(user.getUserId())) {
                // The owner check comes first, so an owner who also has vipFlag 1 is tagged "房主",
                // not "管理".
                userIdentity.setVisibility(View.VISIBLE);
                userIdentity.setText("房主");
            }

            // 管理员
            else if (user.getVipFlag() == 1) {
                userIdentity.setVisibility(View.VISIBLE);
                userIdentity.setText("管理");
            } else {
                userIdentity.setVisibility(View.INVISIBLE);
            }
        }

        // 隐藏阴影
        if (seatShadowLayout != null) {
            seatShadowLayout.setVisibility(View.GONE);
        }

        // 声音动画
        if (seatVoiceAnim01 != null) {
            // As in the empty layout, this stop does not depend on isPlayAnim, so a running voice
            // drawable is always halted on redraw.
            if (seatVoiceAnim01.getBackground() instanceof Animatable && ((Animatable) seatVoiceAnim01.getBackground()).isRunning()) {
                ((Animatable) seatVoiceAnim01.getBackground()).stop();
            }
        }

        // 麦克风
        if (seatMicIcon != null) {

            seatMicIcon.setVisibility(View.VISIBLE);
            // Only linkStatus 2 shows the open mic; every other value shows the muted icon and
            // stops the seat animation.
            if (user.getLinkStatus() != 2) {
                seatMicIcon.setImageResource(R.drawable.hw_live_ui_screen_seat_mic_mute_icon);
                stopSeatUIAnimal();
            } else {

                // 麦克风
                seatMicIcon.setImageResource(R.drawable.hw_live_ui_screen_seat_mic_icon);
            }
        }

        // 麦位上用户名称
        if (seatName != null) {
            if (!CommonUtils.isBlank(user.getNickname())) {
                seatName.setVisibility(View.VISIBLE);
                // The nickname is shortened to a limit of 8 by StringUtils.truncate before
                // display; a blank nickname hides the label instead.
                seatName.setText(StringUtils.truncate(user.getNickname(), 8));
            } else {
                seatName.setVisibility(View.INVISIBLE);
            }
        }

        // 更新魅力值
        updataSeatPrice(user.getNameDesc());
        // 更新 boom 标识
        updataBoomIcon(isBoomSeat());
    }

    /**
     * 更新魅力值
     */
    public void updataSeatPrice(String count) {

        if (seatPriceLayout != null) {
            // The strip and number are made visible even when count is null or empty, so an empty
            // value shows as blank text rather than hiding the strip.
            seatPriceLayout.setVisibility(View.VISIBLE);
        }
        if (seatPriceNum != null) {
            seatPriceNum.setVisibility(View.VISIBLE);
            seatPriceNum.setText(count);
        }
    }

    /**
     * 更新 boom 标识状态
     */
    public void updataBoomIcon(boolean isShow) {

        if (boomSeatIcon != null) {
            // Hiding uses GONE rather than INVISIBLE, so the badge gives up its space when not
            // shown.
            boomSeatIcon.setVisibility((isShow) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 播放麦位表情动画
     */
    public void startSeatExpressionAnim(HWSeatExpressionEvent event) {
        if (seatExpressionView != null) {
            // The expression view plays the event whenever it exists, whether or not the seat is
            // occupied or already animating.
            seatExpressionView.showExpression(event);
        }
    }

    /**
     * 麦位 开启UI动画 统一管理
     */
    public void startSeatUIAnimal() {

        // 已经开启动画
        if (isPlayAnim) {
            // While isPlayAnim is true, repeat calls return at once, so the ripple is not
            // restarted on every speaking update.
            return;
        }

        // 获取麦位上用户
        final LiveUser user = getUserInSeat();
        // Animation is stopped instead of started when no user resolves or linkStatus is 1; any
        // other status, including those drawn as muted, passes this check.
        if (user == null || user.getLinkStatus() == 1) {
            stopSeatUIAnimal();
            return;
        }

        // 阴影
        if (seatShadowLayout != null) {
            seatShadowLayout.setVisibility(View.VISIBLE);
        }

        // 声音动画
        if (seatVoiceAnim01 != null) {
            if (seatVoiceAnim01.getBackground() instanceof Animatable) {
                if (!((Animatable) seatVoiceAnim01.getBackground()).isRunning()) {
                    ((Animatable) seatVoiceAnim01.getBackground()).start();
                }
            }
        }

        // 动画
        if (seatBackGroundView != null) {
            seatBackGroundView.startRipple();
            // The flag is set only together with the ripple, so when seatBackGroundView is null it
            // stays false and later stops return early.
            isPlayAnim = true;
        }
    }

    /**
     * 麦位 停止UI动画 统一管理
     */
    public void stopSeatUIAnimal() {

        // With no animation flagged this returns early, which is why the UI update methods stop
        // the voice drawable themselves.
        if (!isPlayAnim) {
            return;
        }

        // 动画
        if (seatBackGroundView != null) {
            seatBackGroundView.stopRipple();
            // Clearing the flag lets the next startSeatUIAnimal call run fully again.
            isPlayAnim = false;
        }

        // 阴影
        if (seatShadowLayout != null) {
            seatShadowLayout.setVisibility(View.GONE);
        }

        // 声音动画
        if (seatVoiceAnim01 != null) {
            if (seatVoiceAnim01.getBackground() instanceof Animatable && ((Animatable) seatVoiceAnim01.getBackground()).isRunning()) {
                ((Animatable) seatVoiceAnim01.getBackground()).stop();
            }
        }
    }
}
