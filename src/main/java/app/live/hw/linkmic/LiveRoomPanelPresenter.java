package app.live.hw.linkmic;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.express.WelroFenExpressPanel;

import android.app.Activity;

import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanel;

import java.io.File;

import app.live.room.info.LiveRoomInfoManager;
import live.ui.sdk.manager.GiftPanelManager;

import live.room.presenter.BaseRoomPresenter;

/**
 * 房间里的弹出面板：麦上表情面板与用户资料卡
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
        if (view.getFragment() != null && view.getFragment().getHostActivity() == activity) {
            new LibGiftPanel(view.getFragment()).showPanel();
        }
    }

    /**
     * 当前所在房间
     */
    @Override
    public String getRoomId() {
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null) {
            return "";
        }
        return LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId();
    }

    public void showUserCard(String userId, String from, String extra) {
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

    @Override
    public void init() {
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
