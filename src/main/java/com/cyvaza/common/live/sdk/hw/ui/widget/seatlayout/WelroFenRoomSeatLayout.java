/*
 * Concrete seat board that arranges its seats through presenters built from a LinkMicPresenter and
 * switches between the normal and couple layouts. setLiveRoomPresenter must be called before
 * bindPresenter, because bindPresenter creates the four presenters only when they are null and
 * hands each one the current liveRoomPresenter. bindPresenter and changeModel both finish with
 * updateBackground, which shows a heart background in couple mode and refreshes the fans
 * presenter. release, run on detach, drops the seats and all four presenters, so the next
 * bindPresenter creates new ones.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.MageLog;
import app.util.ContextUtils;

import com.cyvaza.common.live.hw.ui.R;

import app.live.hw.linkmic.LinkMicPresenter;

import welrofen.seat.effect.ConfessionEffectPresenter;
import welrofen.seat.effect.SeatGridFiller;
import welrofen.seat.effect.SeatMoveAnimator;
import welrofen.seat.effect.SeatPositionArranger;

import live.hw.seat.SeatItem;

import java.util.ArrayList;

public class WelroFenRoomSeatLayout extends WelroFenRoomSeatBaseLayout {

    // 普通模式座位排列专属
    public SeatPositionArranger normalModelPresenter;
    // 情侣模式座位排列专属
    public ConfessionEffectPresenter coupleModelPresenter;
    // 队长模式座位排列专属
    public SeatGridFiller teamWarModelPresenter;
    // 模式切换动画
    public SeatMoveAnimator modelChangePresenter;
    // 直播间 presenter
    public LinkMicPresenter liveRoomPresenter;

    public WelroFenRoomSeatLayout(@NonNull Context context) {
        this(context, null);
    }

    public WelroFenRoomSeatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 绑定直播间presenter
     */
    public void setLiveRoomPresenter(LinkMicPresenter liveRoomPresenter) {
        this.liveRoomPresenter = liveRoomPresenter;
    }

    @Override
    public void bindPresenter() {
        if(ContextUtils.isViewInvalid(this)){
            return;
        }
        // Presenters that already exist are kept, so a liveRoomPresenter set after the first bind
        // does not reach them until release nulls them.
        if (normalModelPresenter == null) {
            normalModelPresenter = new SeatPositionArranger(liveRoomPresenter);
        }
        if (coupleModelPresenter == null) {
            coupleModelPresenter = new ConfessionEffectPresenter(liveRoomPresenter);
        }
        if (teamWarModelPresenter == null) {
            teamWarModelPresenter = new SeatGridFiller(liveRoomPresenter);
        }
        if (modelChangePresenter == null) {
            modelChangePresenter = new SeatMoveAnimator(liveRoomPresenter);
        }
        // Only couple mode goes through relayoutSeats. Normal mode, team war and any other value
        // all use arrangeSeats on the normal presenter.
        if (MODEL_NORMAL == getSeatLayoutModel()) {
            normalModelPresenter.arrangeSeats(WelroFenRoomSeatLayout.this);
        } else if (MODEL_COUPLE == getSeatLayoutModel()) {
            coupleModelPresenter.relayoutSeats(WelroFenRoomSeatLayout.this);
        } else {
            normalModelPresenter.arrangeSeats(WelroFenRoomSeatLayout.this);
        }
        updateBackground();
    }


    /**
     * 变更座位布局模式 正常、守护、cp
     */
    public void changeModel(int model) {
        // Asking for the current mode returns at once and leaves the background alone.
        if (model == getSeatLayoutModel()) {
            return;
        }
        // 只在普通与情侣模式之间切换，其他目标模式不生效
        int newModel = MODEL_NORMAL;
        // Outcomes: normal to couple animates the seats out, and team war to couple also animates
        // them out. Couple to normal animates them in, while couple to any other mode stays
        // couple. Every other request ends in normal with no animation; for example, normal to
        // team war and team war to normal both give normal.
        if (getSeatLayoutModel() == MODEL_NORMAL) {
            if (model == MODEL_COUPLE) {
                // Without an animator (before bindPresenter, or after release) the method logs and
                // returns, and the mode stays as it was.
                if (getModelChangePresenter() == null) {
                    MageLog.error("modelChangePresenter is null !!!");
                    return;
                }
                getModelChangePresenter().animateSeatsOut(WelroFenRoomSeatLayout.this);
                newModel = model;
            }
        } else if (getSeatLayoutModel() == MODEL_COUPLE) {
            if (model != MODEL_NORMAL) {
                newModel = MODEL_COUPLE;
            } else {
                if (getModelChangePresenter() == null) {
                    MageLog.error("modelChangePresenter is null !!!");
                    return;
                }
                getModelChangePresenter().animateSeatsIn(WelroFenRoomSeatLayout.this);
                newModel = model;
            }
        } else {
            if (model == MODEL_COUPLE) {
                if (getModelChangePresenter() == null) {
                    MageLog.error("modelChangePresenter is null !!!");
                    return;
                }
                getModelChangePresenter().animateSeatsOut(WelroFenRoomSeatLayout.this);
                newModel = model;
            }
        }
        // The new mode is stored only after the animator call, so the animator still sees the old
        // mode through getSeatLayoutModel.
        setSeatLayoutModel(newModel);
        updateBackground();
    }

    @Override
    public void release() {
        // 清除数据
        removeAllViews();
        // Clears the seat views and the list built by initSeats; liveRoomPresenter and
        // seatClickListener are kept.
        ArrayList<SeatItem> items = getItems();
        if (items != null && items.size() > 0) {
            items.clear();
        }
        if (normalModelPresenter != null) {
            normalModelPresenter = null;
        }

        if (coupleModelPresenter != null) {
            coupleModelPresenter = null;
        }

        if (teamWarModelPresenter != null) {
            teamWarModelPresenter = null;
        }

        if (modelChangePresenter != null) {
            modelChangePresenter = null;
        }
    }

    /**
     * 普通模式座位排列专属
     */
    public SeatPositionArranger getNormalModelPresenter() {
        return normalModelPresenter;
    }

    /**
     * 情侣模式座位排列专属
     */
    public ConfessionEffectPresenter getCoupleModelPresenter() {
        return coupleModelPresenter;
    }

    /**
     * 队长模式座位排列专属
     */
    public SeatGridFiller getTeamWarModelPresenter() {
        return teamWarModelPresenter;
    }

    /**
     * 模式切换动画
     */
    public SeatMoveAnimator getModelChangePresenter() {
        return modelChangePresenter;
    }


    /**
     * 情侣状态时，背景换成热爱心
     */
    private void updateBackground() {
        // Every mode except couple clears the background by setting resource 0.
        if (getSeatLayoutModel() == MODEL_COUPLE) {
            setBackground(getResources().getDrawable(R.drawable.hw_live_room_cp_heart_bg));
        } else {
            setBackgroundResource(0);
        }
        // The fans presenter is refreshed after every background update, including the one
        // bindPresenter triggers. The refresh is skipped when either presenter is missing.
        if (liveRoomPresenter != null && liveRoomPresenter.getFansPresenter() != null) {
            liveRoomPresenter.getFansPresenter().refresh();
        }
    }

}
