/*
 * Keeps the user in the room's IM chat group in step with the live room lifecycle and sends page
 * actions through the IM session. stop joins the chat room keyed by the room info's group id,
 * onDestroy quits it, and destroy runs the same join path as stop; each returns quietly when room
 * info or the IM manager is missing. Room events are never consumed.
 */
package app.live.entrance;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomInfo;

import app.log.MageLog;
import app.live.room.info.LiveRoomInfoManager;
import live.callback.ResultCallback;
import live.payload.PageInfo;
import live.payload.PagePayload;
import live.room.presenter.RoomEventHandler;
import live.ui.sdk.LiveUISdk;

/**
 * IM聊天集成
 */

public class ImChatPresenter implements RoomEventHandler {

    @Override
    public void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Each level of room info is checked before the group id is read, so a partly loaded room
        // makes this a no-op.
        if (LiveRoomInfoManager.getInstance() == null)
            return;
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null)
            return;
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null)
            return;

        if (LiveUISdk.getCurrentInstance().getImManager() == null)
            return;

        //加入IM房间
        WelroFenRoomInfo welrofenRoomInfo = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo();
        // The second argument is passed as 0 both here and when quitting.
        LiveUISdk.getCurrentInstance().getImManager().joinChatRoom(welrofenRoomInfo.getGroupId(), 0);
    }

    @Override
    public void destroy() {
        stop();
    }


    @Override
    public void onDestroy() {
        if (LiveRoomInfoManager.getInstance() == null)
            return;
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null)
            return;
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null)
            return;

        if (LiveUISdk.getCurrentInstance().getImManager() == null)
            return;

        //离开IM房间
        WelroFenRoomInfo welrofenRoomInfo = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo();
        LiveUISdk.getCurrentInstance().getImManager().quitChatRoom(welrofenRoomInfo.getGroupId(), 0);
    }

    @Override
    public boolean handleEvent(LiveEvent liveEvent) {
        return false;
    }

    /**
     * 发送IM消息
     *
     * @param subTitle 副标题
     * @param title    标题
     */
    public void sendImMessage(String subTitle, String title) {
        // Needs both the IM manager and an open session; otherwise nothing is sent and no callback
        // runs.
        if (LiveUISdk.getCurrentInstance().getImManager() == null)
            return;
        if (LiveUISdk.getCurrentInstance().getImManager().getImSession() == null)
            return;

        // The title goes into the payload and the subtitle into the page info, matching the
        // subtitle-first parameter order.
        PagePayload payload = new PagePayload();
        payload.title = title;

        PageInfo pageInfo = new PageInfo();
        pageInfo.subtitle = subTitle;

        // Success and failure are only logged; the caller gets no result back.
        LiveUISdk.getCurrentInstance().getImManager().getImSession().onUserAction(payload, pageInfo, new ResultCallback() {
            @Override
            public void onError(int i, String s) {
                MageLog.error("IM send message fail: code=" + i + ", desc=" + s);
            }

            @Override
            public void onSuccess() {
                MageLog.debug("IM send message success !");
            }
        });
    }
}
