/*
 * Serves as this room's gift panel host and opens its pop-up panels. showGiftPanel acts only for
 * the activity hosting the room fragment. Before opening the panel, it hands LiveRoomManager a
 * RoomState built from LiveRoomInfoManager's current group. init attaches the bottom trigger bar
 * and user cards go back to LinkMicPresenter. handleEvent returns false and the remaining
 * callbacks are empty.
 */
package app.live.hw.linkmic;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.express.WelroFenExpressPanel;

import android.app.Activity;

import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanel;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.live.room.info.LiveRoomInfoManager;
import live.room.manager.LiveRoomManager;
import live.room.manager.RoomState;
import live.ui.trigger.LiveTriggerBar;
import live.ui.sdk.manager.GiftPanelManager;

import live.room.presenter.BaseRoomPresenter;

/**
 * 房间里的弹出面板：麦上表情面板、礼物面板（底部入口按钮栏）与用户资料卡
 */
public class LiveRoomPanelPresenter extends BaseRoomPresenter<LinkMicPresenter> implements GiftPanelManager.GiftPanelHost {

    public LiveRoomPanelPresenter(LinkMicPresenter view) {
        super(view);
    }

    /**
     * 打开麦上表情面板
     */
    public void showPanel(WelroFenRoomFragment fragment) {
        if (fragment != null && fragment.getHostActivity() != null) {
            new WelroFenExpressPanel(fragment).showPanel();
        }
    }

    /**
     * 打开礼物面板
     */
    @Override
    public void showGiftPanel(Activity activity) {
        // The activities are compared by identity, so a request from any other activity opens
        // nothing. The room state is set before the panel is created.
        if (view.getFragment() != null && view.getFragment().getHostActivity() == activity) {
            LiveRoomManager.getInstance().setRoomState(roomState());
            new LibGiftPanel(view.getFragment()).showPanel();
        }
    }

    /**
     * 礼物面板读的房间状态：房间、房主、自己和麦上的人（房间信息里的当前数据）
     */
    public RoomState roomState() {
        RoomState state = new RoomState();
        // Without a group the state is returned empty, never null.
        WelroFenRoomPackagingGroup group = LiveRoomInfoManager.getInstance().getRoomInfoGroup();
        if (group != null) {
            state.setRoomId(getRoomId());
            state.setGuestUser(group.getCurrentUser());
            state.setHostUser(receiver(group.getHostUser()));
            List<LiveUser> users = new ArrayList<>();
            // The list getter is checked on every pass, so a null user list still gives an empty
            // users list.
            for (int i = 0; group.getUserList() != null && i < group.getUserList().size(); i++) {
                // A null entry stays null in the list, since receiver returns null for it.
                users.add(receiver(group.getUserList().get(i)));
            }
            state.setUsers(users);
        }
        return state;
    }

    /**
     * 收礼人：房间用户的副本（面板会改收礼人的选中状态和麦位序号），麦位序号取自麦位号
     */
    private static LiveUser receiver(LiveUser user) {
        if (user == null) {
            return null;
        }
        // Only the five fields below are carried over; anything else on the user stays unset in
        // the copy.
        LiveUser receiver = new LiveUser();
        receiver.setUserId(user.getUserId());
        receiver.setNickName(user.getNickName());
        receiver.setAvatar(user.getAvatar());
        receiver.setSex(user.getSex());
        // The seat number becomes the seat index unchanged, so seat number 3 gives seat index 3.
        receiver.setSeatIndex(user.getSeatNo());
        return receiver;
    }

    /**
     * 当前所在房间
     */
    @Override
    public String getRoomId() {
        // Falls back to an empty string when the group or its room info is missing. The group is
        // fetched again for each check instead of being held.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null) {
            return "";
        }
        return LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId();
    }

    public void showUserCard(String userId, String from, String extra) {
        // Opens through LinkMicPresenter.showUserCardById, so the same id and fragment checks
        // apply.
        view.showUserCardById(userId, from, extra);
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onUserEnter(LiveUser user) {
    }

    @Override
    public void onUserLeave(LiveUser user) {
    }

    @Override
    public void onMessage(String from, String to, String message) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void start() {
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }

    @Override
    public void stop() {
    }

    /**
     * 底部入口按钮栏（礼物、更多）
     */
    @Override
    public void init() {
        // Each call attaches a new trigger bar bound to the room presenter.
        new LiveTriggerBar(view).attach();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDownloaded(File file, LiveEvent event) {
    }
}
