/*
 * Fans out room lifecycle calls and room callbacks to three child presenters created together in
 * the constructor: a seat presenter, a message presenter and a manager presenter. init, start,
 * handleEvent and onDestroy reach all three in the fixed order seat, message, manager, while each
 * callback is routed to exactly one child by topic. onDestroy tears the children down and then
 * drops them, so every later forwarding call finds a null field and does nothing. stop and destroy
 * are not forwarded, and handleEvent reports false whatever the children return.
 */
package live.hwroom.linkmic;

import android.content.Context;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;

import live.room.presenter.RoomEventHandler;
import app.live.room.callback.LiveRoomCallback;
import app.live.room.callback.RoomActionCallback;
import app.live.room.callback.SeatRequestCallback;

import java.util.List;

/**
 * 直播间相关的组合持有器类
 */
public class CompositeLiveRoomPresenter implements RoomEventHandler, LiveRoomCallback, RoomActionCallback, SeatRequestCallback {

    /**
     * 麦位相关的持有器
     */
    public LinkMicPresenter seatPresenter;

    /**
     * 消息模块持有类
     */
    public ModerationPresenter messagePresenter;

    /**
     * 管理员授权持有器
     */
    public ManagerAuthPresenter managerPresenter;

    /**
     * Only the seat presenter receives the stream operation service; the other two are built with
     * no arguments. Because all three fields are set here, the null checks in the forwarding
     * methods only take effect after onDestroy has cleared them.
     */
    public CompositeLiveRoomPresenter(WelroFenStreamOperationService operation) {
        // 麦位持有器
        seatPresenter = new LinkMicPresenter(operation);
        messagePresenter = new ModerationPresenter();
        // 管理员权限
        managerPresenter = new ManagerAuthPresenter();
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        // Every event goes to all three children in turn, and their boolean results are discarded.
        if (seatPresenter != null) seatPresenter.handleEvent(event);
        if (messagePresenter != null) messagePresenter.handleEvent(event);
        if (managerPresenter != null) managerPresenter.handleEvent(event);
        // Returns false whatever any child returned.
        return false;
    }

    @Override
    public void start() {
        // Same order as init and onDestroy: seat, then message, then manager.
        if (seatPresenter != null) seatPresenter.start();
        if (messagePresenter != null) messagePresenter.start();
        if (managerPresenter != null) managerPresenter.start();
    }

    @Override
    public void onRoomError(final Context context, final String toast, final String event) {
        // Room-level error, close, join and leave callbacks are handled by the seat presenter
        // alone.
        if (seatPresenter != null) seatPresenter.onRoomError(context, toast, event);
    }

    @Override
    public void onRoomClosed() {
        if (seatPresenter != null) seatPresenter.onRoomClosed();
    }

    @Override
    public void onSeatUpdated(Context context, String requestUid, int method, String seatUserUid) {
        if (seatPresenter != null) seatPresenter.onSeatUpdated(context, requestUid, method, seatUserUid);
    }

    @Override
    public void init() {
        if (seatPresenter != null) seatPresenter.init();
        if (messagePresenter != null) messagePresenter.init();
        if (managerPresenter != null) managerPresenter.init();
    }

    @Override
    public void onDestroy() {
        // Children are destroyed before their fields are cleared, so each one still exists when
        // its own onDestroy runs.
        if (seatPresenter != null) seatPresenter.onDestroy();
        if (messagePresenter != null) messagePresenter.onDestroy();
        if (managerPresenter != null) managerPresenter.onDestroy();
        // Clearing the fields turns every later call on this object into a no-op through the null
        // checks.
        seatPresenter = null;
        messagePresenter = null;
        managerPresenter = null;
    }

    @Override
    public void onUserUpdated(LiveUser user) {
        if (seatPresenter != null) seatPresenter.onUserUpdated(user);
    }

    @Override
    public void onUserKicked(LiveUser user) {
        if (seatPresenter != null) seatPresenter.onUserKicked(user);
    }

    @Override
    public void onSeatRequested(Context context, String requestUid, int method, String requestItem) {
        // Seat requests are the only callback handed to the manager presenter, which turns them
        // into a manager authorization request.
        if (managerPresenter != null) managerPresenter.onSeatRequested(context, requestUid, method, requestItem);
    }

    /**
     * Deliberately not forwarded: children never receive stop or destroy through this class.
     */
    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onGiftReceived(final Context context, final String requestUid, final int method, final String requestItem) {
        // Gift, notice and player callbacks belong to the message presenter.
        if (messagePresenter != null) messagePresenter.onGiftReceived(context, requestUid, method, requestItem);
    }

    @Override
    public void onSeatNameChanged(Context context, int method, String seatName) {
        // Seat name, seat change, seat user and user message callbacks go to the seat presenter.
        if (seatPresenter != null) seatPresenter.onSeatNameChanged(context, method, seatName);
    }

    @Override
    public void onRoomLeft(Context context, String event) {
        if (seatPresenter != null) seatPresenter.onRoomLeft(context, event);
    }

    @Override
    public void onGiftNotice(Context context, String message, String extraData) {
        if (messagePresenter != null) messagePresenter.onGiftNotice(context, message, extraData);
    }

    @Override
    public void onRoomJoined(Context context, String event) {
        if (seatPresenter != null) seatPresenter.onRoomJoined(context, event);
    }

    @Override
    public void onSeatChanged(Context context, int method, String seatName) {
        if (seatPresenter != null) seatPresenter.onSeatChanged(context, method, seatName);
    }

    @Override
    public void onUserMessage(Context context, String requestUid, String requestItem) {
        if (seatPresenter != null) seatPresenter.onUserMessage(context, requestUid, requestItem);
    }

    @Override
    public void onSeatUserChanged(Context context, String message, int method, String seatName) {
        if (seatPresenter != null) seatPresenter.onSeatUserChanged(context, message, method, seatName);
    }

    @Override
    public void onUserEntered(LiveUser user) {
        // User list changes (enter, leave, update, kick, full reset) are likewise handled by the
        // seat presenter only.
        if (seatPresenter != null) seatPresenter.onUserEntered(user);
    }

    @Override
    public void onUserListReset(List<LiveUser> users) {
        if (seatPresenter != null) seatPresenter.onUserListReset(users);
    }

    @Override
    public void onUsersUpdated(List<LiveUser> users) {
        if (seatPresenter != null) seatPresenter.onUsersUpdated(users);
    }

    @Override
    public void onUserLeft(LiveUser user) {
        if (seatPresenter != null) seatPresenter.onUserLeft(user);
    }

    @Override
    public void onRoomNotice(Context context, String requestUid, int method, String requestItem) {
        if (messagePresenter != null) messagePresenter.onRoomNotice(context, requestUid, method, requestItem);
    }

    @Override
    public void onPlayerEvent(Context context, String message, String extraData) {
        if (messagePresenter != null) messagePresenter.onPlayerEvent(context, message, extraData);

    }

}
