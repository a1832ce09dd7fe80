/*
 * Bottom option panel titled with the given user's nickname. It offers two actions on that user,
 * report and blacklist, above the cancel row that the base panel appends. Report opens the
 * reason-list dialog for this user in the current room, and blacklist sends its request at once.
 * Both actions read the room uid from LiveRoomInfoManager at tap time, and the base panel closes
 * itself after either one runs.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenOptionPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;

import app.live.room.info.LiveRoomInfoManager;

/**
 * 资料卡「举报」：举报（选择理由）或拉黑
 */
public class WelroFenUserReportOrBlackSelectDialog extends WelroFenOptionPanel {

    public WelroFenRoomFragment fragment;
    public LiveUser user;

    public WelroFenUserReportOrBlackSelectDialog(WelroFenRoomFragment fragment, LiveUser user) {
        super(fragment.getHostActivity());
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public String getTitle() {
        return user.getNickname();
    }

    @Override
    public void addOptions() {
        addOption("举报", new Runnable() {
            @Override
            public void run() {
                // The user id is passed twice, with 1 and true as the fixed extra arguments. The
                // room uid is looked up only when the row is tapped.
                new WelroFenUserReportReasonListDialog(fragment, user.getUserId(), 1, user.getUserId(),
                        LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid(), true).showPanel();
            }
        });
        addOption("拉黑", new Runnable() {
            @Override
            public void run() {
                WelroFenStreamOperationService.sendBlacklist(user.getUserId(), 0,
                        LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid());
            }
        });
    }
}
