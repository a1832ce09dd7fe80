/*
 * Runs one voice room on top of RoomPresenter: createComponents builds and registers the parts,
 * and the state, view and room overrides carry entering, leaving, resetting and closing. Entering
 * starts each registered part except the header, starts the stream service, calls startPresenter,
 * finishes the state task and replays events held back before entry. Closing clears the gift panel
 * host, stops streaming and adds a LeaveRoomTask. The nine role getters return this object itself.
 * The panel and card helpers show nothing when their fragment or its host activity is missing.
 */
package app.live.hw.linkmic;

import android.view.View;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog.WelroFenUserDataCardDialog;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenOnlineNumberPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenRoomBottomExpandedPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;

import java.util.ArrayList;

import app.live.entrance.ChatAreaPresenter;
import app.live.entrance.UserEnterManager;
import app.live.hwroom.avatar.RoomHeaderPresenter;
import app.live.hwroom.input.LiveRoomInputPresenter;
import app.live.presenter.RoomPresenter;
import app.live.room.info.LiveRoomInfoManager;
import app.welrofen.room.ui.RoomBackgroundPresenter;
import live.gift.effects.EffectManager;
import live.room.manager.LiveRoomManager;
import live.room.seat.SeatLayoutPresenter;
import live.room.task.LeaveRoomTask;
import live.ui.sdk.LiveUISdk;

/**
 * 语音房的房间 Presenter：创建房间的各个部件（背景、头部、麦位、聊天区、输入框、礼物特效），
 * 按任务队列进入、离开、销毁房间，并把 IM 事件分发给部件。
 * The parts reach the room through this presenter; it also answers the helper roles they ask for
 * (room helper, action presenter, user card helper, float presenter), so each role is one method
 * here.
 */
public class LinkMicPresenter extends RoomPresenter<WelroFenRoomFragment, WelroFenRoomPackagingGroup, LiveRoomPanelPresenter> {

    /**
     * These part references stay null until createComponents runs, which is why the helper methods
     * below check them before use.
     */
    public RoomBackgroundPresenter backgroundPresenter;
    public RoomHeaderPresenter headerPresenter;
    public SeatLayoutPresenter seatPresenter;
    public ChatAreaPresenter chatPresenter;
    public LiveRoomInputPresenter inputPresenter;
    public EffectManager effectManager;
    public LiveRoomPanelPresenter panelPresenter;

    public LinkMicPresenter(WelroFenRoomFragment fragment) {
        super(fragment);
    }

    @Override
    public void createComponents() {
        // 礼物面板的数据提供者（礼物、背包、余额）
        LiveRoomManager.getInstance().initialize(getFragment(), this);
        // The panel presenter is built first, after LiveRoomManager is initialized, and is set as
        // the gift panel host right away; it is still added as a component last.
        panelPresenter = new LiveRoomPanelPresenter(this);
        LiveUISdk.getCurrentInstance().getGiftPanelManager().setGiftPanelHost(panelPresenter);

        backgroundPresenter = new RoomBackgroundPresenter(this);
        headerPresenter = new RoomHeaderPresenter(this);
        seatPresenter = new SeatLayoutPresenter(this);
        chatPresenter = new ChatAreaPresenter(this);
        inputPresenter = new LiveRoomInputPresenter(this);
        effectManager = new EffectManager(this);

        addComponent(backgroundPresenter);
        addComponent(headerPresenter);
        addComponent(seatPresenter);
        addComponent(chatPresenter);
        addComponent(inputPresenter);
        addComponent(effectManager);
        addComponent(panelPresenter);
    }

    /**
     * 加入房间：部件开始工作，启动推拉流服务，加载房间数据，然后放出进房前缓存的事件
     */
    @Override
    public void onStateEnabled() {
        for (int i = 0; i < components.size(); i++) {
            // 头部的 start() 与 stop() 一样加载房间数据（收藏状态、收藏提示）：只由下面的 startPresenter 加载一次
            if (components.get(i) != headerPresenter) components.get(i).start();
        }
        // Streaming starts only after the parts have started. Pending events are replayed last,
        // after the state task is finished, so they reach parts that are already running.
        WelroFenStreamOperationService.start();
        startPresenter();
        finishTask(getCurrentStateTask());
        replayPendingEvents();
    }

    /**
     * 没有房间可加入：直接关闭房间
     */
    @Override
    public void onStateDisabled() {
        // With no room id the state task is still finished. onRoomClosed then clears the gift
        // panel host, stops streaming and adds a leave task.
        logError("没有房间ID，无法加入直播间");
        finishTask(getCurrentStateTask());
        onRoomClosed();
    }

    /**
     * 离开房间：强制离开与正常离开都结束离开任务，随后的销毁任务释放部件
     */
    @Override
    public void onViewEnabled(boolean silent) {
        // silent is ignored in both view callbacks, and neither one releases anything itself.
        finishTask(getCurrentViewTask());
    }

    @Override
    public void onViewDisabled(boolean silent) {
        finishTask(getCurrentViewTask());
    }

    /**
     * 3000（房间被关闭）之后部件复位并重新加载
     */
    @Override
    public void onEventReset() {
        // A reset is the presenter stopping and then starting again, in that order; the registered
        // parts are not stopped or started one by one here.
        stopPresenter();
        startPresenter();
    }

    /**
     * 退出房间：停止推拉流服务（服务通知服务器退出房间），再排队离开与销毁
     */
    @Override
    public void onRoomClosed() {
        // The gift panel host is cleared before streaming stops, undoing the registration made in
        // createComponents.
        LiveUISdk.getCurrentInstance().getGiftPanelManager().setGiftPanelHost(null);
        WelroFenStreamOperationService.stop();
        // With no fragment the leave task gets an empty room id rather than failing on a null
        // fragment.
        String roomId = getFragment() == null ? "" : getFragment().getRoomId();
        addTask(new LeaveRoomTask(roomId, false, false));
    }

    /**
     * 重新打开房间：部件重新加载房间数据
     */
    @Override
    public void onRoomOpened() {
        if (isReady()) {
            startPresenter();
        }
    }

    /**
     * 网络恢复：重新拉取房间详情
     */
    @Override
    public void onPanelCreated() {
        // Skipped while there is no fragment or the presenter is not ready; the fragment's own
        // room id is the one reloaded.
        if (getFragment() != null && isReady()) {
            LiveRoomInfoManager.getInstance().loadRoomInfo(getFragment(), getFragment().getRoomId());
        }
    }

    @Override
    public LiveRoomPanelPresenter getPanelPresenter() {
        return panelPresenter;
    }

    public String getLiveType() {
        return getModuleName();
    }

    /**
     * 在房间内插入一条本地事件
     */
    public void addTask(LiveEvent event) {
        // Nothing is queued despite the name: the event goes straight to onLiveEvent, the same
        // handler replayPendingEvents uses.
        onLiveEvent(event);
    }

    private void replayPendingEvents() {
        if (pendingEvents == null || pendingEvents.isEmpty()) {
            return;
        }
        // The list is copied and cleared before dispatch, so any event added to pendingEvents
        // during dispatch lands in the emptied list, not in the one being looped over. With three
        // pending events, the copy holds three, pendingEvents is empty, and the three go to
        // onLiveEvent in their order.
        ArrayList<LiveEvent> events = new ArrayList<>(pendingEvents);
        pendingEvents.clear();
        for (LiveEvent event : events) {
            onLiveEvent(event);
        }
    }

    // ---------------- 部件 ----------------

    public LinkMicPresenter getRoomHelper() {
        // Each role getter from here to getChatManager returns this presenter. So getSeatPresenter
        // and getChatPresenter give this object, not the seatPresenter or chatPresenter fields.
        return this;
    }

    public LinkMicPresenter getActionPresenter() {
        return this;
    }

    public LinkMicPresenter getUserCardHelper() {
        return this;
    }

    public LinkMicPresenter getUserCardPresenter() {
        return this;
    }

    public LinkMicPresenter getFloatPresenter() {
        return this;
    }

    public LinkMicPresenter getSeatPresenter() {
        return this;
    }

    public LinkMicPresenter getFansPresenter() {
        return this;
    }

    public LinkMicPresenter getChatPresenter() {
        return this;
    }

    public LinkMicPresenter getChatManager() {
        return this;
    }

    /**
     * 进场横幅队列（聊天区创建）
     */
    public UserEnterManager getEntranceQueue() {
        // Null until createComponents has made the chat area.
        return chatPresenter == null ? null : chatPresenter.enterManager;
    }

    /**
     * 飘屏层：礼物横幅等浮在房间上的视图
     */
    public View getFloatView() {
        // The float layer is the fragment's animation container, and null when getFragment()
        // returns null.
        return getFragment() == null ? null : getFragment().getAnimContainer();
    }

    /**
     * 刷新麦位（粉丝值变化后）：按当前麦位数据重画麦位。麦位布局每次绑定都会调用这里，
     * 所以这里不再重新绑定布局（否则绑定与刷新互相触发，不会停下）
     */
    public void refresh() {
        if (seatPresenter != null && seatPresenter.seatLayout != null && seatPresenter.seatModel != null) {
            seatPresenter.seatLayout.updateSeats(seatPresenter.seatModel.getItems());
        }
    }

    /**
     * 在输入框里 @ 某人
     */
    public void callUser(String nickName) {
        if (inputPresenter != null) {
            inputPresenter.mentionUser(nickName);
        }
    }

    public void showMorePanel(WelroFenRoomFragment fragment) {
        if (fragment != null && fragment.getHostActivity() != null) {
            new WelroFenRoomBottomExpandedPanel(fragment.getHostActivity()).show();
        }
    }

    public void showOnlineDialog(WelroFenRoomFragment fragment, String title, String roomId) {
        if (fragment != null && fragment.getHostActivity() != null) {
            // roomId and title are passed as given, not read from this presenter's fragment; only
            // the passed fragment and its host activity are checked.
            new WelroFenOnlineNumberPanel(fragment, title, roomId, false, "hwroom/api/room/audience_real_list").showPanel();
        }
    }

    public void showUserCard(LiveUser user) {
        if (user != null) {
            // A user object is reduced to its id, with empty from and extra strings; a null user
            // shows nothing.
            showUserCardById(user.getUserId(), "", "");
        }
    }

    public void showUserCard(String userId, String from, String extra) {
        showUserCardById(userId, from, extra);
    }

    public void showUserCardById(String userId, String from, String extra) {
        if (getFragment() == null || getFragment().getHostActivity() == null || userId == null || userId.length() == 0) {
            return;
        }
        new WelroFenUserDataCardDialog(getFragment(), this, userId).showPanel();
    }

    // ---------------- 上报与关闭 ----------------

    public void reportEvent(String pointId, String position, String desc) {
        if (getFragment() != null) {
            // Nothing is reported once the fragment is gone; the fragment's context goes with each
            // report.
            LiveUISdk.getCurrentInstance().getGiftPanelManager().reportCustomEvent(getFragment().getContext(), pointId, position, desc);
        }
    }

    public void reportPosition(int positionId, String from) {
        if (getFragment() != null) {
            // The position id is sent as text, so 12 becomes "12", and the last field is empty.
            LiveUISdk.getCurrentInstance().getGiftPanelManager().reportPageEnter(getFragment().getContext(), from, String.valueOf(positionId), "");
        }
    }

    /**
     * 小秘书消息里带 clickHint 的按钮被点击
     */
    public void handleHintClick(LiveEvent event) {
        if (chatPresenter != null) {
            chatPresenter.showSecretaryNotice(event);
        }
    }

    /**
     * 进场消息里带 clickHint 的按钮被点击
     */
    public void onUserClick(LiveEvent event) {
        handleHintClick(event);
    }

    public void closeRoom() {
        onRoomClosed();
    }

    public void closeRoomFrom(WelroFenRoomFragment fragment) {
        // The fragments are compared by identity, so a request from any other fragment instance is
        // ignored and cannot close this room.
        if (fragment == getFragment()) {
            onRoomClosed();
        }
    }
}
