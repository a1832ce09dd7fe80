/*
 * Shows the anchor's guest-of-honor seat. When its options are built, the panel asks
 * GuestPresenter for the room summary, and the presenter answers through the ItemActionCallback
 * methods below. A loaded summary adds two rows: one naming the current guest and one that buys
 * the seat at the listed price. Purchase, yield and failure results appear only as toasts; the
 * rows are not rebuilt. The summary field is shared between the load callback and the buy click.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel;

import android.app.Activity;

import app.live.room.action.GuestPresenter;
import app.live.util.ToastUtil;
import app.report.listener.ItemActionCallback;
import app.welrofen.room.model.RoomSummary;
import live.ui.sdk.LiveUISdk;
import syvelio.app.base.activities.ABActivity;

/**
 * 主播的贵宾席：显示当前贵宾与抢占价格，可以抢占贵宾席
 */
public class WelroFenGuestOfHonorPanel extends WelroFenOptionPanel implements ItemActionCallback {

    public Activity activity;
    public String roomId;
    public String anchorId;
    public String userRoomId;
    /**
     * Bound to this panel in the constructor, so its results arrive at the callback methods below.
     */
    public GuestPresenter presenter = new GuestPresenter();
    public RoomSummary summary;

    public WelroFenGuestOfHonorPanel(Activity activity, String roomId, String anchorId, String userRoomId) {
        super(activity);
        this.activity = activity;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.userRoomId = userRoomId;
        presenter.setView(this);
    }

    @Override
    public String getTitle() {
        return "贵宾席";
    }

    @Override
    public void addOptions() {
        // Loading needs an ABActivity. With any other Activity nothing is requested, and only the
        // cancel row appears.
        if (activity instanceof ABActivity) {
            presenter.loadGuestPage((ABActivity) activity, anchorId);
        }
    }

    @Override
    public void onItemAdded(RoomSummary item) {
        summary = item;
        // optionList is found when the content is created. A result that arrives earlier is kept
        // in summary but adds no rows.
        if (optionList == null) {
            return;
        }
        // A missing guest or a missing nickname shows the placeholder text instead.
        String guest = item.getGuest() == null || item.getGuest().getNickname() == null ? "虚位以待" : item.getGuest().getNickname();
        addOption("当前贵宾：" + guest, null);
        // The price comes from the statistics' getBeginTime value, or 0 when statistics are
        // absent. It is captured as final, so the click sends the same number the row shows.
        final long price = item.getStatistics() == null ? 0 : item.getStatistics().getBeginTime();
        addOption("抢占贵宾席（" + price + "钻）", new Runnable() {
            @Override
            public void run() {
                // The guest is read again from summary at click time. With no guest, an empty old
                // uid is sent.
                String oldUid = summary.getGuest() == null ? "" : summary.getGuest().getUserId();
                presenter.buyGuest((ABActivity) activity, LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid(), price, anchorId, roomId, oldUid);
            }
        });
    }

    @Override
    public void onItemAddFailed(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * Reports that the user became the guest; the rows are left as they are.
     */
    @Override
    public void onItemRemoved(RoomSummary item) {
        ToastUtil.showToast(activity, "已成为贵宾");
    }

    @Override
    public void onItemRemoveFailed(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void onItemUpdated(RoomSummary item) {
        ToastUtil.showToast(activity, "已让出贵宾席");
    }

    @Override
    public void onItemUpdateFailed(String msg) {
        ToastUtil.showToast(activity, msg);
    }
}
