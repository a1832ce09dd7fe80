/*
 * Builds the option list of the user-management panel for one user in the current room. Options
 * depend on whether the user is found among the room's seated users and on whether the current
 * user is the host. Each option sends one operation through WelroFenStreamOperationService with
 * the user's id and a room id read at tap time.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.dialog;

import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.WelroFenOptionPanel;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;

import app.live.room.info.LiveRoomInfoManager;

/**
 * 资料卡「管理」：闭麦 / 开麦、抱下麦（不在麦上：抱上麦，由服务端选空麦位）、踢出房间、设为 / 取消管理员（房主）
 */
public class WelroFenUserOperationManageDialog extends WelroFenOptionPanel {

    public WelroFenRoomFragment fragment;
    public LiveUser user;

    public WelroFenUserOperationManageDialog(WelroFenRoomFragment fragment, LiveUser user) {
        super(fragment.getHostActivity());
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public String getTitle() {
        return user.getNickname();
    }

    /**
     * Read at every tap from LiveRoomInfoManager, so it uses whatever room info is stored at that
     * moment.
     */
    private String roomId() {
        return LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId();
    }

    @Override
    public void addOptions() {
        // Seat status is checked once, when the options are built; the list does not change while
        // the panel is open.
        final boolean onSeat = LiveRoomInfoManager.getInstance().findUserById(user.getUserId()) != null;
        if (onSeat) {
            addOption("闭麦", new Runnable() {
                @Override
                public void run() {
                    // Sends mute code 2 for 闭麦; the next option sends 1 for 开麦.
                    WelroFenStreamOperationService.sendMute(user.getUserId(), 2, roomId());
                }
            });
            addOption("开麦", new Runnable() {
                @Override
                public void run() {
                    WelroFenStreamOperationService.sendMute(user.getUserId(), 1, roomId());
                }
            });
            addOption("抱下麦", new Runnable() {
                @Override
                public void run() {
                    WelroFenStreamOperationService.sendManager(user.getUserId(), roomId());
                }
            });
        } else {
            addOption("抱上麦", new Runnable() {
                @Override
                public void run() {
                    WelroFenStreamOperationService.sendSeatMove(user.getUserId(), -1, roomId());
                }
            });
        }
        addOption("踢出房间", new Runnable() {
            @Override
            public void run() {
                WelroFenStreamOperationService.sendRemoveUser(user.getUserId(), roomId());
            }
        });
        // Only the host gets the admin option; every other viewer sees only seat and kick options.
        if (LiveRoomInfoManager.getInstance().isHostSelf()) {
            addOption(user.getIsManager() == 1 ? "取消管理员" : "设为管理员", new Runnable() {
                @Override
                public void run() {
                    // isManager is read again at tap time: a user with 1 is sent 0 to revoke, any
                    // other value sends 1 to grant.
                    WelroFenStreamOperationService.sendAuthAudience(user.getUserId(), user.getIsManager() == 1 ? 0 : 1, roomId());
                }
            });
        }
    }
}
