/*
 * Base seat board for a live room. After inflation it builds eight SeatItem views as invisible
 * children and keeps them in items. Seat data comes in through updateSeats (a full list) or
 * updateSeat (one seat); both set the info on the matching SeatItem and call refresh. Clicks are
 * forwarded to a SeatClickListener with the seat's current info and its index. Detaching from the
 * window calls the subclass's release, and subclasses implement bindPresenter to arrange the
 * seats. The board's height is tied to its width.
 */
package com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.MageLog;
import app.util.ContextUtils;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;

import live.hw.seat.SeatItem;

import java.util.ArrayList;
import java.util.List;

public abstract class WelroFenRoomSeatBaseLayout extends FrameLayout {
    /**
     * Log tag that logMessage uses for every message from this layout and its subclasses.
     */
    public static final String TAG = "WelroFenRoomSeatMasterLayout";
    // 普通模式
    public static final int MODEL_NORMAL = 1;
    // 情侣模式
    public static final int MODEL_COUPLE = 3;
    // 团战模式
    public static final int MODEL_TEAM_WAR = 4;

    // 座位布局模式（正常、守护战、cp）
    public int seatLayoutModel = MODEL_NORMAL;
    // 是否已经挂在 window
    public boolean attached = false;
    // 座位列表
    public ArrayList<SeatItem> items = new ArrayList<>();
    // 座位点击回调
    public SeatClickListener seatClickListener = null;


    public WelroFenRoomSeatBaseLayout(@NonNull Context context) {
        this(context, null);
    }

    public WelroFenRoomSeatBaseLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Seats are built once inflation is done, so the removeAllViews in initSeats also discards
        // any children declared for this view in XML.
        initSeats();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        logMessage("onAttachedToWindow");

    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        logMessage("onDetachedFromWindow");
        // release is the subclass hook, and it runs before super.onDetachedFromWindow. In
        // WelroFenRoomSeatLayout it removes all seat views and clears items, so after a detach
        // getSeatByIndex returns null until initSeats runs again.
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure measures the children with the incoming specs. The layout's own size is
        // then overridden so that the height ignores its spec and follows the width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates: a width of 1080 gives 1080 * 11 / 15 = 792, and a width of
        // 100 gives 1100 / 15 = 73.
        int height = width * 11 / 15;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean post(Runnable action) {
        // While ContextUtils reports this view invalid, the action is dropped and false is
        // returned. postDelayed below applies the same check.
        if (ContextUtils.isViewInvalid(this)) {
            return false;
        }
        return super.post(action);
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if (ContextUtils.isViewInvalid(this)) {
            return false;
        }
        return super.postDelayed(action, delayMillis);
    }

    /**
     * 设置座位布局模式
     */
    public void setSeatLayoutModel(int model) {
        this.seatLayoutModel = model;
    }

    /**
     * 设置座位点击回调
     */
    public void setSeatLayoutOnClickListener(SeatClickListener seatClickListener) {
        this.seatClickListener = seatClickListener;
    }

    /**
     * 座位初始化， addView(SeatItem)
     */
    public void initSeats() {
        // Same validity check: an invalid view gets no seats rebuilt.
        if (ContextUtils.isViewInvalid(this)) {
            return;
        }
        // 清除全部座位
        removeAllViews();
        // The list is emptied before rebuilding, so repeated calls leave exactly eight items
        // instead of adding more each time.
        if (getItems() != null && getItems().size() > 0) {
            getItems().clear();
        }
        // 初始化座位
        for (int i = 0; i < 8; i++) {
            // List position i gets a SeatItem created with i. updateSeats, updateSeat and
            // getSeatByIndex all look seats up through getSeatIndex.
            SeatItem item = new SeatItem(this, i);
            getItems().add(item);
            // 初始化状态不可见
            item.getItemView().setVisibility(INVISIBLE);
            // 添加座位到 SeatParent
            addView(item.getItemView());
            // 座位点击
            final int index = i;
            // index and seat are captured for each pass of the loop. The listener field and
            // getSeatInfo are read at click time, so the click reports a listener set after
            // initSeats and info from the latest update.
            final SeatItem seat = item;
            item.getItemView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (seatClickListener != null) {
                        seatClickListener.onSeatClick(v, seat.getSeatInfo(), index);
                    }
                }
            });
        }
    }

    /**
     * 返回第一个 可见座位 的下标
     */
    public int getFirstVisibleIndex() {
        // Returns a list position, not a seat index. Returns -1 when no seat view is VISIBLE, for
        // example right after initSeats, where all are INVISIBLE.
        for (int index = 0; index < getItems().size(); index++) {
            SeatItem item = getItems().get(index);
            if (item.getItemView().getVisibility() == VISIBLE) {
                return index;
            }
        }
        return -1;
    }

    /**
     * seat item list
     */
    public ArrayList<SeatItem> getItems() {
        return items;
    }

    /**
     * 返回最后一个 可见座位 的下标
     */
    public int getLastVisibleIndex() {
        int result = -1;
        // Scans the whole list and overwrites result at each visible seat, so the highest visible
        // position wins; -1 when none is visible.
        for (int index = 0; index < getItems().size(); index++) {
            SeatItem item = getItems().get(index);
            if (item.getItemView().getVisibility() == VISIBLE) {
                result = index;
            }
        }
        return result;
    }

    /**
     * 获取座位模型
     */
    public int getSeatLayoutModel() {
        return seatLayoutModel;
    }

    /**
     * 通过下标查询座位
     */
    public SeatItem getSeatByIndex(int seatIndex) {
        if (getItems() == null || getItems().size() <= 0) {
            return null;
        }
        // Matches on the seat index held by the SeatItem, not on list position, and skips null
        // entries. Returns null if no seat matches.
        for (int index = 0; index < getItems().size(); index++) {
            SeatItem item = getItems().get(index);
            if (item != null && seatIndex == item.getSeatIndex()) {
                return item;
            }
        }
        return null;
    }

    /**
     * 查找座位，通过自定义 Tag
     */
    public SeatItem findSeatByTag(Object tag) {
        if (getItems() == null || tag == null || getItems().size() <= 0) {
            return null;
        }
        for (int index = 0; index < getItems().size(); index++) {
            SeatItem item = getItems().get(index);
            // Equality is decided by the given tag's equals, and the first match in list order is
            // returned.
            if (item != null && tag.equals(item.getTag())) {
                return item;
            }
        }
        return null;
    }

    /**
     * 初始化座位信息, 全量
     */
    public void updateSeats(List<WelroFenSeatInfo> seatInfoList) {
        if (ContextUtils.isViewInvalid(this)) {
            return;
        }
        if (seatInfoList == null || seatInfoList.size() <= 0) {
            return;
        }
        // 解析数据
        for (int i = 0; i < seatInfoList.size(); i++) {
            SeatItem item = getSeatByIndex(i);
            if (item != null) {
                item.setSeatInfo(seatInfoList.get(i));
                item.refresh();
            }
        }
    }

    /**
     * 初始化座位信息, 增量
     */
    public void updateSeat(WelroFenSeatInfo info, int seatIndex) {
        // Bounds are checked against the list size before the lookup by seat index. A null info
        // leaves the seat untouched.
        if (seatIndex < 0 || seatIndex >= getItems().size()) {
            return;
        }
        SeatItem item = getSeatByIndex(seatIndex);
        if (item == null || info == null) {
            return;
        }
        item.setSeatInfo(info);
        item.refresh();
    }

    /**
     * SeatItem 点击回调
     */
    public interface SeatClickListener {
        void onSeatClick(View view, WelroFenSeatInfo seatInfo,
                         int seatIndex);
    }

    /**
     * 释放座位presenter
     */
    public abstract void release();

    /**
     * 绑定座位presenter
     */
    public abstract void bindPresenter();

    /**
     * log
     */
    public void logMessage(String message) {
        // Every message gets the "message: " prefix under TAG.
        MageLog.infoWithTag(TAG, "message: " + message);
    }
}
