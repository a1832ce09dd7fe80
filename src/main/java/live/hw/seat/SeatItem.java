/*
 * Holds one seat view and the state needed to draw it. The constructor inflates the seat layout,
 * binds its child views and renders it once. After that, refresh picks the occupied or empty
 * rendering from the seat info's user id, and the user is resolved through the shared room info
 * manager. startRipple and stopRipple toggle the speaking effects, with the rippling flag keeping
 * them idempotent. Setters only store values, so callers must call refresh afterwards.
 */
package live.hw.seat;

import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.batch.factory.CommandJump;
import app.live.room.info.LiveRoomInfoManager;
import app.live.util.StringUtils;
import app.log.MageLog;
import app.util.CommonUtils;
import app.util.ContextUtils;

import syvelio.app.effect.ripple.ShapeRipple;
import de.hdodenhof.circleimageview.CircleImageView;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;
import com.cyvaza.common.live.sdk.hw.ui.widget.HWSeatExpressionView;

import com.bumptech.glide.Glide;

/**
 * 直播间麦位
 */
public class SeatItem {

    /**
     * Log tag used for the error messages written by the lookup and rendering paths.
     */
    public static final String TAG = "WelroFenRoomSeatItem";

    public static final int STATUS_ONE = 1;
    // 申请状态
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;

    // 当前麦位的索引
    public int seatIndex = -1;
    // 当前麦位的初始化信息
    public WelroFenSeatInfo seatInfo;

    // 当前麦位是否处于声呐转动状态
    public boolean rippling = false;

    // 当前麦位本地持有的标签
    public Object tag;

    // 当前麦位的父布局
    public ViewGroup parent;
    // 当前麦位在布局树上对应的根view
    public View itemView;
    // 当前麦位的声呐view
    public ShapeRipple ripple;
    // 麦位上用户的头像
    public CircleImageView headIcon;
    // 老板位的背景
    public ImageView bossBg;
    // 麦位的序号
    public TextView seatNum;
    // 麦上用户的身份
    public TextView identity;
    // 当前麦位的用户头像覆盖掩层
    public FrameLayout shadow;
    // 当前麦位的用户头像监听声音时候的声波动画动画
    public View voiceAnim;
    // 麦位的静音标记
    public ImageView micIcon;
    // 当前麦位用户的昵称
    public TextView nickname;
    // 当前麦位用户的礼物价值的区域布局
    public LinearLayout priceLayout;
    // 当前麦位用户的礼物价值图标
    public ImageView priceIcon;
    // 当前麦位用户的礼物价值
    public TextView priceNum;
    // 爆灯图标
    public ImageView boomIcon;
    // 麦位上的表情
    public HWSeatExpressionView expression;

    /**
     * The first refresh happens before setSeatInfo can be called, so a new item always renders as
     * an empty seat until seat info is set and refresh is called again.
     */
    public SeatItem(ViewGroup parent, int index) {
        this.parent = parent;
        this.seatIndex = index;
        inflateView();
    }

    /**
     * Returns null when the parent view is invalid or the seat has no user id; otherwise the
     * manager's lookup result is returned, which can also be null.
     */
    private LiveUser findUser() {
        if (ContextUtils.isViewInvalid(parent)) {
            return null;
        }
        if (getSeatInfo() == null || CommonUtils.isBlank(getSeatInfo().getUserId())) {
            MageLog.errorWithTag(TAG, "当前座位没有用户信息！！！");
            return null;
        }
        return LiveRoomInfoManager.getInstance().findUserById(getSeatInfo().getUserId());
    }

    /**
     * An existing itemView is reused; the inflated view is not attached (attachToRoot false), so
     * the caller must add getItemView to the layout.
     */
    private void inflateView() {
        if (parent == null || ContextUtils.isViewInvalid(parent)) {
            return;
        }

        if (itemView == null) {
            itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.hw_live_ui_screen_seat_item_layout, parent, false);
        }

        // Binding must precede refresh because every show method reads the bound fields.
        bindViews();

        refresh();
    }

    /**
     * True only when this index equals the earliest seat index reported by the room info manager.
     */
    private boolean isMySeat() {
        return LiveRoomInfoManager.getInstance().findEarliestSeatIndex() == getSeatIndex();
    }

    private void showEmptySeat() {
        // Converts to a 1-based seat number, e.g. seatIndex 7 gives 8, the one number that gets
        // the boss icon and background.
        int realSnoIndex = getSeatIndex() + 1;
        stopRipple();
        if (ripple != null) {
            ripple.setVisibility(View.INVISIBLE);
        }

        if (headIcon != null) {
            // Cancels any pending avatar load so a late image cannot overwrite the empty-seat
            // icon.
            Glide.with(parent).clear(headIcon);
            if (realSnoIndex == 8) {
                headIcon.setImageResource(R.drawable.hw_live_ui_screen_boss_seat_icon);
            } else {
                headIcon.setImageResource(R.drawable.hw_live_ui_screen_seat_icon);
            }

            // Alpha 00 makes the background fully transparent, replacing the circle background set
            // for occupied seats.
            headIcon.setBackgroundColor(Color.parseColor("#00ffffff"));
        }

        if (bossBg != null) {
            if (realSnoIndex == 8) {
                bossBg.setVisibility(View.VISIBLE);
            } else {
                bossBg.setVisibility(View.GONE);
            }
        }

        if (seatNum != null) {
            seatNum.setVisibility(View.VISIBLE);
            if (getSeatInfo() != null) {
                // Only the STATUS_TWO state shows "申请"; any other state, or missing seat info,
                // shows "上麦".
                if (getSeatInfo().getState() == STATUS_TWO) {
                    seatNum.setText("申请");
                } else {
                    seatNum.setText("上麦");
                }
            } else {
                seatNum.setText("上麦");
            }
        }

        if (identity != null) {
            identity.setVisibility(View.INVISIBLE);
        }

        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        if (voiceAnim != null && voiceAnim.getBackground() instanceof Animatable) {
            if (((Animatable) voiceAnim.getBackground()).isRunning()) {
                ((Animatable) voiceAnim.getBackground()).stop();
            }
        }

        if (micIcon != null) {
            micIcon.setVisibility(View.INVISIBLE);
        }

        if (nickname != null) {
            nickname.setVisibility(View.VISIBLE);

            // Under play type 3, seatIndex 0 shows "主位", 1 shows "陪伴位" and 4 shows "5陪伴位";
            // otherwise seatIndex 4 shows "5号麦位".
            if (LiveRoomInfoManager.getInstance().getPlayType() == 3) {
                if (realSnoIndex == 1) {
                    nickname.setText("主位");
                } else if (realSnoIndex == 2) {
                    nickname.setText("陪伴位");
                } else {
                    nickname.setText(realSnoIndex + "陪伴位");
                }
            } else {
                nickname.setText(realSnoIndex + "号麦位");
            }
        }

        if (priceLayout != null) {
            priceLayout.setVisibility(View.INVISIBLE);
        }

        if (boomIcon != null) {
            boomIcon.setVisibility(View.GONE);
        }

        if (expression != null) {
            expression.clearExpression();
        }

    }

    /**
     * A seat whose user id is set but whose user cannot be found falls back to the empty
     * rendering.
     */
    private void showUserSeat() {
        LiveUser user = findUser();
        if (user == null) {
            MageLog.errorWithTag(TAG, "无法找到当前座位上用户的信息！！！");
            showEmptySeat();
            return;
        }

        if (ripple != null) {
            ripple.setVisibility(View.VISIBLE);
        }

        if (headIcon != null) {
            // Default background and image are set first, so a blank or failing avatar still shows
            // a default head.
            headIcon.setBackground(parent.getContext().getResources().
                    getDrawable(R.drawable.live_base_ui_default_head_circle_icon));
            headIcon.setImageResource(R.drawable.live_base_ui_default_head_icon);
            if (!CommonUtils.isBlank(user.getAvatar())) {
                Glide.with(parent).load(user.getAvatar())
                        .placeholder(R.drawable.hw_live_load_icon_loading_bg)//占位图
                        .error(R.drawable.live_base_ui_default_head_circle_icon) //错误图
                        .into(headIcon);
            }
        }

        if (bossBg != null) {
            bossBg.setVisibility(View.GONE);
        }

        if (seatNum != null) {
            seatNum.setVisibility(View.INVISIBLE);
        }

        if (identity != null) {
            // The owner check runs first, so an owner whose vip flag is 1 is still labelled "房主".
            if (LiveRoomInfoManager.getInstance().isRoomOwner(user.getUserId())) {
                identity.setVisibility(View.VISIBLE);
                identity.setText("房主");
            } else if (user.getVipFlag() == 1) {
                identity.setVisibility(View.VISIBLE);
                identity.setText("管理");
            } else {
                identity.setVisibility(View.INVISIBLE);
            }
        }

        // Every refresh of an occupied seat clears the speaking effect; startRipple must be called
        // again to restore it.
        stopRipple();

        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        if (voiceAnim != null && voiceAnim.getBackground() instanceof Animatable) {
            if (((Animatable) voiceAnim.getBackground()).isRunning()) {
                ((Animatable) voiceAnim.getBackground()).stop();
            }
        }

        if (micIcon != null) {
            micIcon.setVisibility(View.VISIBLE);
            // Any link status other than 2 shows the muted icon.
            if (user.getLinkStatus() != 2) {
                micIcon.setImageResource(R.drawable.hw_live_ui_screen_seat_mic_mute_icon);
                stopRipple();
            } else {
                micIcon.setImageResource(R.drawable.hw_live_ui_screen_seat_mic_icon);
            }
        }

        if (nickname != null) {
            if (!CommonUtils.isBlank(user.getNickname())) {
                nickname.setVisibility(View.VISIBLE);
                // The nickname goes through StringUtils.truncate with a limit of 8.
                nickname.setText(StringUtils.truncate(user.getNickname(), 8));
            } else {
                nickname.setVisibility(View.INVISIBLE);
            }
        }

        showPrice(user.getFansScore());

        // The boom icon shows only on the seat matching the manager's earliest seat index.
        setBoomVisible(isMySeat());

    }

    public View getItemView() {
        return itemView;
    }

    public WelroFenSeatInfo getSeatInfo() {
        return seatInfo;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns early while the effect is running. A missing user or link status 1 calls stopRipple
     * instead. rippling becomes true only when the ripple view exists.
     */
    public void startRipple() {
        if (rippling) {
            return;
        }
        LiveUser user = findUser();
        if (user == null || user.getLinkStatus() == 1) {
            stopRipple();
            return;
        }

        if (shadow != null) {
            shadow.setVisibility(View.VISIBLE);
        }

        if (voiceAnim != null && voiceAnim.getBackground() instanceof Animatable) {
            if (!((Animatable) voiceAnim.getBackground()).isRunning()) {
                ((Animatable) voiceAnim.getBackground()).start();
            }
        }

        if (ripple != null) {
            ripple.startRipple();
            rippling = true;
        }
    }

    /**
     * Returns early unless rippling is set, so the shadow and voice animation are only reset here
     * after a successful start. The flag is cleared only when the ripple view exists.
     */
    public void stopRipple() {
        if (!rippling) {
            return;
        }
        if (ripple != null) {
            ripple.stopRipple();
            rippling = false;
        }

        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        if (voiceAnim != null && voiceAnim.getBackground() instanceof Animatable) {
            if (((Animatable) voiceAnim.getBackground()).isRunning()) {
                ((Animatable) voiceAnim.getBackground()).stop();
            }
        }
    }

    /**
     * 刷新当前麦位
     */
    public void refresh() {
        if (itemView == null) {
            return;
        }
        if (ContextUtils.isViewInvalid(itemView)) {
            return;
        }
        // The branch is chosen by a non-blank user id alone; showUserSeat still falls back to
        // empty if the lookup fails.
        if (getSeatInfo() != null && !CommonUtils.isBlank(getSeatInfo().getUserId())) {
            showUserSeat();
        } else {
            showEmptySeat();
        }
    }

    /**
     * 绑定所有控件
     */
    public void bindViews() {
        // itemView must be non-null. ripple and priceLayout are used below without checks, so the
        // layout must contain both ids.
        ripple = (ShapeRipple) itemView.findViewById(R.id.hw_live_ui_screen_seat_background_view);
        headIcon = (CircleImageView) itemView.findViewById(R.id.hw_live_ui_screen_seat_icon);
        bossBg = (ImageView) itemView.findViewById(R.id.hw_live_ui_screen_boss_seat_bg_iv);
        seatNum = (TextView) itemView.findViewById(R.id.hw_live_ui_screen_seat_num);
        identity = (TextView) itemView.findViewById(R.id.hw_live_ui_screen_seat_user_identity);
        shadow = (FrameLayout) itemView.findViewById(R.id.hw_live_ui_screen_seat_shadow);
        voiceAnim = itemView.findViewById(R.id.hw_live_ui_screen_seat_voice_anim_01);
        micIcon = (ImageView) itemView.findViewById(R.id.hw_live_ui_screen_seat_mic_icon);
        nickname = (TextView) itemView.findViewById(R.id.hw_live_ui_screen_seat_nickname);
        priceLayout = (LinearLayout) itemView.findViewById(R.id.hw_live_ui_screen_seat_price_layout);
        priceIcon = (ImageView) itemView.findViewById(R.id.hw_live_ui_screen_seat_price_icon);
        priceNum = (TextView) itemView.findViewById(R.id.hw_live_ui_screen_seat_price_num);
        boomIcon = (ImageView) itemView.findViewById(R.id.hw_live_ui_screen_seat_boom_icon);
        expression = (HWSeatExpressionView) itemView.findViewById(R.id.hw_live_ui_screen_seat_expression_anim);

        // Puts the ripple into the stopped state to match rippling, which starts false.
        ripple.stopRipple();

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is looked up at click time, so the jump uses the current seat info.
                // Nothing happens when the seat has no resolvable user.
                LiveUser liveUser = findUser();
                if (liveUser != null) {
                    CommandJump.forCommand("HW_LiveRoom_Love_Rank")
                            .put("nickname", liveUser.getNickname())
                            .put("uid", liveUser.getUserId())
                            .put("roomUid", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid())
                            .go(parent.getContext());
                }
            }
        });
    }

    public int getSeatIndex() {
        return seatIndex;
    }

    public void showExpression(HWSeatExpressionEvent eventExpression) {
        if (expression != null) {
            // Delegates to the expression view; it does nothing when the layout lacks that view.
            expression.showExpression(eventExpression);
        }
    }

    public void setBoomVisible(boolean visible) {
        if (boomIcon != null) {
            // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
            boomIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the price area and text; only showEmptySeat hides the area again.
     */
    public void showPrice(String price) {
        if (this.priceLayout != null) {
            priceLayout.setVisibility(View.VISIBLE);
        }
        if (this.priceNum != null) {
            priceNum.setVisibility(View.VISIBLE);
            priceNum.setText(price);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Only stores the info; the view changes on the next refresh.
     */
    public void setSeatInfo(WelroFenSeatInfo seatInfo) {
        this.seatInfo = seatInfo;
    }

    /**
     * Only stores the index; the 1-based labels and isMySeat use it on the next refresh.
     */
    public void setSeatIndex(int seatIndex) {
        this.seatIndex = seatIndex;
    }
}
