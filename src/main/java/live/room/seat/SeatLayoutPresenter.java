/*
 * Builds the seat grid view and keeps it in step with room state held by the LiveRoomInfoManager
 * singleton. init creates the seat model and inflates the layout into the fragment's screen
 * container; start registers a local broadcast receiver and binds the layout, so init has to run
 * first, because binding reads seatModel. Room messages arriving through handleEvent and
 * broadcasts arriving through the receiver both end in private updaters that change the shared
 * seat list or users, copy the seat list into seatModel and hand those items to
 * seatLayout.updateSeats. onDestroy unregisters the receiver and drops the layout and model.
 */
package live.room.seat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.jump.IntentUtils;
import app.util.CommonUtils;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.FansScoreEvent;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenCoupleRoomScoreChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomModelChangeEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatExpressionEvent;
import com.cyvaza.common.live.protocol.events.hw.HWSeatSettingChangeEvent;
import com.cyvaza.common.live.protocol.events.msg.WelroFenClearScoreMsgEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveStreamMuteEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.seat.HWSeatOperationPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;
import com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout.WelroFenRoomSeatBaseLayout;
import com.cyvaza.common.live.sdk.hw.ui.widget.seatlayout.WelroFenRoomSeatLayout;

import live.protocol.LiveMessageBuilder;
import live.room.presenter.RoomEventHandler;
import app.live.util.ToastUtil;
import app.live.room.info.LiveRoomInfoManager;
import app.live.hw.linkmic.LinkMicPresenter;
import app.welrofen.seat.SeatInfoPresenter;

import java.util.List;

/**
 * 麦位模块持有类
 */
public class SeatLayoutPresenter implements RoomEventHandler {

    /**
     * 持有类对象
     */
    public LinkMicPresenter roomPresenter;

    /**
     * 麦位模型
     */
    public SeatInfoPresenter seatModel;

    /**
     * 麦位列表控件
     */
    public WelroFenRoomSeatLayout seatLayout;

    /**
     * 麦位点击事件
     */
    public WelroFenRoomSeatBaseLayout.SeatClickListener seatClickListener = new WelroFenRoomSeatBaseLayout.SeatClickListener() {
        // An empty seat lets host or VIP users open the seat operation panel, while other users
        // either see a toast or send a seat invite for this position. An occupied seat opens a
        // user card, by id for the current user's own seat and from the room user list for anyone
        // else.
        @Override
        public void onSeatClick(View view, WelroFenSeatInfo info, int pos) {
            if (info == null) {
                return;
            }
            // Stop before room info has loaded, since every branch below reads the room info
            // group.
            if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null)
                return;
            if (roomPresenter == null) return;
            if (CommonUtils.isBlank(info.getUserId())) {
                // 麦位上没有人
                if (!LiveRoomInfoManager.getInstance().isHostSelf() && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getVipFlag() != 1) {
                    // 不是主播且不是vip时，检测自己是否已在麦上
                    String selfUserId = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getUserId();
                    // Being found in the room's user list is what counts here as already on a
                    // seat; otherwise an invite for this seat position and the current room id is
                    // sent.
                    if (LiveRoomInfoManager.getInstance().findUserById(selfUserId) != null) {
                        // 已在麦上
                        ToastUtil.showToast(roomPresenter.getFragment().getHostContext(), "已经在麦上");
                    } else {
                        // 请求上麦
                        WelroFenStreamOperationService.sendSeatInvite(pos, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
                    }
                } else {
                    // 弹出麦位操作弹窗
                    HWSeatOperationPanel panel = new HWSeatOperationPanel(roomPresenter.getFragment(), info, pos, roomPresenter);
                    // The panel receives the seat info, its position and the room presenter so
                    // that it can act on this seat.
                    panel.show();
                }
            } else {
                // 麦位上有人
                if (LiveRoomInfoManager.getInstance().isCurrentUser(info.getUserId())) {
                    // 点击的是自己所在的麦位
                    roomPresenter.getUserCardHelper().showUserCardById(info.getUserId(), "21", "");
                } else {
                    // 点击的是非自己的头像, 弹出个人信息对话框
                    LiveUser liveUser = LiveRoomInfoManager.getInstance().findUserById(info.getUserId());
                    // The user shown is looked up in the room user list by the id stored on the
                    // seat.
                    roomPresenter.getUserCardHelper().showUserCard(liveUser);
                }
            }
        }
    };

    /**
     * 麦位相关广播接收器
     */
    public BroadcastReceiver seatActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no action are ignored; the three handled actions are the ones
            // registered in start.
            if (intent != null && !CommonUtils.isBlank(intent.getAction())) {
                String action = intent.getAction();
                if ("com.hw.live.action.seat_updata_ui".equals(action)) {
                    // A missing position defaults to -1 and fails the range check below; with 8
                    // seats, positions 0 to 7 pass and 8 is rejected.
                    int targetSeatPosition = IntentUtils.getInt("targetSeatPosition", intent, -1);
                    if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList() != null) {
                        int seatCount = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList().size();
                        if (seatCount > 0 && targetSeatPosition >= 0 && targetSeatPosition < seatCount) {
                            int seatUIOperation = IntentUtils.getInt("seatUIOperation", intent, -1);
                            // Operation 1 redraws every seat (the position is only validated), 2
                            // starts the ripple on the target seat and 3 stops it; any other
                            // value, including the default -1, does nothing.
                            switch (seatUIOperation) {
                                case 1:
                                    // 更新麦位
                                    refreshSeats();
                                    break;
                                case 2:
                                    // 设置麦位
                                    resetSeat(targetSeatPosition);
                                    break;
                                case 3:
                                    // 清除麦位
                                    clearSeat(targetSeatPosition);
                                    break;
                            }
                        }
                    }

                } else if ("hw_live_show_seat_expression_content".equals(action)) {
                    // 麦位显示表情
                    LiveEvent event = LiveMessageBuilder.parseEvent(IntentUtils.getString("event", intent));
                    // The event is rebuilt from the string extra "event" and passed back to the
                    // room presenter; unparseable content is dropped.
                    if (roomPresenter != null && event != null) {
                        roomPresenter.onLiveEvent(event);
                    }
                } else if ("com.live_hw.on_pusher_list_change".equals(action)) {
                    // Acts only when the play type is 3 and the msgEvent extra is 0, which is also
                    // its default; exactly two users fetch couple play info, any other count
                    // resets the couple state.
                    if (LiveRoomInfoManager.getInstance().getPlayType() == 3) {
                        List<LiveUser> list = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getUserList();
                        int type = intent.getIntExtra("msgEvent", 0);
                        if (type == 0) {
                            // 情侣房
                            if (list.size() == 2) {
                                seatLayout.getCoupleModelPresenter().fetchPlayInfo(roomPresenter.getFragment().getContext());
                            } else {
                                seatLayout.getCoupleModelPresenter().reset();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Only stores the presenter; views and model are created in init.
     */
    public SeatLayoutPresenter(LinkMicPresenter liveRoomPresenter) {
        this.roomPresenter = liveRoomPresenter;
    }

    /**
     * 刷新麦位界面
     */
    private void refreshSeats() {
        // Replaces the model's items with the room's current seat list; without room info the
        // previous items are still redrawn.
        if (LiveRoomInfoManager.getInstance() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null
                && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList() != null) {
            seatModel.getItems().clear();
            seatModel.getItems().addAll(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList());
        }
        if (seatLayout != null) {
            seatLayout.updateSeats(seatModel.getItems());
        }
    }

    /**
     * 绑定麦位布局
     */
    private void bindSeatLayout() {
        // Repopulates the model and then posts the view setup to the layout's message queue so
        // that it runs on the UI thread.
        if (roomPresenter != null && LiveRoomInfoManager.getInstance() != null
                && LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null
                && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList() != null) {
            seatModel.getItems().clear();
            seatModel.addAllItems(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList());
        }
        if (seatLayout != null) {
            // The layout type is set from the play type before the listener, presenter and
            // bindPresenter are applied, and the seats are drawn last using the model items as
            // they are when the runnable runs.
            seatLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 设置组件类型
                    seatLayout.setSeatLayoutModel(LiveRoomInfoManager.getInstance().getPlayType());
                    // 设置麦位点击事件
                    seatLayout.setSeatLayoutOnClickListener(seatClickListener);
                    // 绑定持有器
                    seatLayout.setLiveRoomPresenter(roomPresenter);
                    // 绑定麦位模块
                    seatLayout.bindPresenter();
                    // 更新麦位
                    seatLayout.updateSeats(seatModel.getItems());
                }
            });
        }
    }

    /**
     * 加载麦位布局
     */
    private void inflateSeatLayout() {
        // With no screen container seatLayout stays null, and every later redraw is skipped by its
        // null check.
        FrameLayout seatContainer = roomPresenter.getFragment().getScreenContainer();
        if (seatContainer == null) {
            return;
        }
        // 麦位界面
        FrameLayout seatView = (FrameLayout) LayoutInflater.from(roomPresenter.getFragment().getHostContext()).inflate(R.layout.hw_live_ui_screen_layout, seatContainer, false);
        // The view is inflated without attaching, then replaces any previous content of the
        // container, so calling this again leaves a single seat view.
        seatContainer.removeAllViews();
        seatContainer.addView(seatView);
        seatLayout = seatView.findViewById(R.id.live_room_hw_screen_seat_layout);
    }

    /**
     * 更新表情信息
     *
     * @param event 麦位表情事件
     */
    private void showExpression(HWSeatExpressionEvent event) {
        // Expressions are shown only when the event's room id matches the current room and it
        // names at least one target user.
        if (event == null || CommonUtils.isBlank(event.getRoomId()))
            return;
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null ||
                LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null ||
                CommonUtils.isBlank(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId()))
            return;
        if (!event.getRoomId().equals(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId()))
            return;
        if (event.getToUsers() == null || event.getToUsers().size() <= 0)
            return;
        int len = event.getToUsers().size();
        for (int i = 0; i < len; i++) {
            LiveUser user = event.getToUsers().get(i);
            // Each target user is mapped to a seat index; indexes outside the model's item range,
            // including negative ones, are skipped.
            int position = LiveRoomInfoManager.getInstance().findSeatIndex(user.getUserId());
            if (seatModel != null && seatModel.getItemCount() > 0 && position >= 0 && position < seatModel.getItemCount()) {
                if (seatLayout != null && seatLayout.getSeatByIndex(position) != null) {
                    seatLayout.getSeatByIndex(position).showExpression(event);
                }
            }
        }
    }

    /**
     * 更新用户的麦位信息
     *
     * @param position 麦位索引
     * @param event    麦位信息修改事件
     */
    private void updateSeatSetting(int position, HWSeatSettingChangeEvent event) {
        // Writes the event's status and user id into the shared seat object at this position, so
        // the room's seat list itself changes, then copies that list into the model and redraws;
        // seatNo 2 updates entry 2.
        if (LiveRoomInfoManager.getInstance() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null
                || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList() == null)
            return;
        // Out-of-range positions are ignored rather than added.
        if (position < 0 || position >= LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList().size())
            return;
        WelroFenSeatInfo seat = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList().get(position);
        if (seat == null || event == null)
            return;
        seat.setState(event.getStatus());
        seat.setUserId(event.getUid());
        if (seatModel != null) {
            seatModel.getItems().clear();
            seatModel.getItems().addAll(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getSeatList());
        }
        if (seatLayout != null) {
            seatLayout.updateSeats(seatModel.getItems());
        }
    }

    /**
     * 设置麦位内容
     *
     * @param position 麦位索引
     */
    private void resetSeat(int position) {
        // Setting a seat shows only a ripple on the existing seat view; the seat data is not
        // changed.
        if (seatLayout != null && seatLayout.getSeatByIndex(position) != null) {
            seatLayout.getSeatByIndex(position).startRipple();
        }
    }

    /**
     * 更新粉丝分数
     *
     * @param event 分数事件
     */
    private void updateFansScore(FansScoreEvent event) {
        // Stores totalScore as a string on the anchor's room user, so 120 becomes "120"; the seat
        // items are not modified, and nothing is redrawn if the anchor is not in the room user
        // list.
        if (event == null || event.anchor == null)
            return;
        LiveUser liveUser = LiveRoomInfoManager.getInstance().findUserById(event.anchor.getUserId());
        if (liveUser != null) {
            liveUser.setFansScore(String.valueOf(event.totalScore));
            if (seatLayout != null) {
                seatLayout.updateSeats(seatModel.getItems());
            }
        }
    }

    /**
     * 清除分数信息
     *
     * @param event 清除分数事件
     */
    private void clearScores(WelroFenClearScoreMsgEvent event) {
        // Copies each listed user's fans score onto the matching room user, skips users not in the
        // room, and redraws once after the loop.
        if (event == null || event.getUsers() == null || event.getUsers().size() <= 0)
            return;
        int len = event.getUsers().size();
        for (int i = 0; i < len; i++) {
            LiveUser user = event.getUsers().get(i);
            LiveUser liveUser = LiveRoomInfoManager.getInstance().findUserById(user.getUserId());
            if (liveUser != null) {
                liveUser.setFansScore(user.getFansScore());
            }
        }
        if (seatLayout != null) {
            seatLayout.updateSeats(seatModel.getItems());
        }
    }

    /**
     * 更新静音状态
     *
     * @param event 静音事件
     */
    private void updateMute(LiveStreamMuteEvent event) {
        // The mute flag is written as that user's volume setting in the room state before the
        // seats are redrawn.
        if (event == null || event.getTargetUser() == null)
            return;
        LiveRoomInfoManager.getInstance().setUserVolume(event.getTargetUser().getUserId(), event.getMute());
        if (seatLayout != null) {
            seatLayout.updateSeats(seatModel.getItems());
        }
    }

    /**
     * 清除麦上人的内容
     *
     * @param position 麦位索引
     */
    private void clearSeat(int position) {
        // Clearing a seat only stops its ripple; the seat data stays as it is.
        if (seatLayout != null && seatLayout.getSeatByIndex(position) != null) {
            seatLayout.getSeatByIndex(position).stopRipple();
        }
    }

    @Override
    public void init() {
        // The model is created before inflation, and both must exist before start binds the
        // layout.
        seatModel = new SeatInfoPresenter();
        inflateSeatLayout();
    }

    @Override
    public void onDestroy() {
        // Unregisters with the same host context used for registration in start.
        if (seatActionReceiver != null) {
            LocalBroadcastManager.getInstance(roomPresenter.getFragment().getHostContext()).unregisterReceiver(seatActionReceiver);
        }
        if (seatLayout != null) {
            seatLayout = null;
        }
        if (seatModel != null) {
            seatModel.getItems().clear();
            seatModel = null;
        }
    }

    /**
     * Rebinds the layout in the same way as start and stop.
     */
    @Override
    public void destroy() {
        // 绑定麦位模块
        bindSeatLayout();
    }

    @Override
    public void start() {
        // Registers for exactly the three actions that onReceive handles, then binds the layout.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hw.live.action.seat_updata_ui");
        filter.addAction("hw_live_show_seat_expression_content");
        filter.addAction("com.live_hw.on_pusher_list_change");
        LocalBroadcastManager.getInstance(roomPresenter.getFragment().getHostContext()).registerReceiver(seatActionReceiver, filter);
        // 绑定麦位模块
        bindSeatLayout();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Dispatches by message type and casts to the event class expected for that type; unlisted
        // types are ignored.
        if (4001 == event.getMsgType()) {
            HWSeatSettingChangeEvent seatEvent = (HWSeatSettingChangeEvent) event;
            updateSeatSetting(seatEvent.getSeatNo(), seatEvent);
        } else if (1024 == event.getMsgType()) {
            updateFansScore((FansScoreEvent) event);
        } else if (1030 == event.getMsgType()) {
            updateMute((LiveStreamMuteEvent) event);
        } else if (4004 == event.getMsgType()) {
            clearScores((WelroFenClearScoreMsgEvent) event);
        } else if (1032 == event.getMsgType()) {
            showExpression((HWSeatExpressionEvent) event);
        } else if (event.getMsgType() == 4301) {
            // A mode change shows its tips even when there is no layout; only then does it return
            // early.
            final WelroFenRoomModelChangeEvent modelEvent = (WelroFenRoomModelChangeEvent) event;
            // 显示提示
            if (!CommonUtils.isBlank(modelEvent.getTips())) {
                ToastUtil.showToast(roomPresenter.getFragment().getContext(), modelEvent.getTips());
            }
            if (seatLayout == null)
                return false;
            // On the UI thread the layout switches mode, the seats are redrawn from current room
            // info, and room info is reloaded for the same room id.
            seatLayout.post(new Runnable() {
                @Override
                public void run() {
                    // 切换模式
                    seatLayout.changeModel(modelEvent.getToMode());
                    // 刷新麦位
                    refreshSeats();
                    // 获取房间组信息
                    LiveRoomInfoManager.getInstance().loadRoomInfo(roomPresenter.getFragment(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
                }
            });
        } else if (4302 == event.getMsgType()) {
            // Couple score changes are passed with their value to the layout's couple presenter on
            // the UI thread.
            final WelroFenCoupleRoomScoreChangeEvent coupleEvent = (WelroFenCoupleRoomScoreChangeEvent) event;
            if (seatLayout == null)
                return false;
            seatLayout.post(new Runnable() {
                @Override
                public void run() {
                    seatLayout.getCoupleModelPresenter().onScoreChanged(coupleEvent.getValue(), coupleEvent);
                }
            });
        }

        // Events are never reported as consumed.
        return false;
    }

    @Override
    public void stop() {
        // stop also rebinds the layout instead of releasing anything.
        bindSeatLayout();
    }
}
