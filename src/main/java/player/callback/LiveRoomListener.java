/*
 * Callback contract for live room state, pairing room-wide events such as start, stop, mute,
 * pause, resume and close with per-user variants that carry the affected LiveUser.
 */
package player.callback;

import com.cyvaza.common.live.protocol.model.LiveUser;

/**
 * 直播房间状态
 */
public interface LiveRoomListener {
    //房间开启
    void onStart();

    void onUserEvent(int eventId,LiveUser user);

    void onUserJoin(LiveUser user);

    //房间关闭
    void onStop();

    void onUserLeave(LiveUser user);

    void onMute();

    void onUserMute(LiveUser user);

    void onPause();

    void onUserPause(LiveUser user);

    void onResume();

    void onUserResume(LiveUser user);
    void onClose();

    void onUserClose(LiveUser user);

    void onReconnect(); //播放重新链接时回调

    //报错
    void onError();

    //结束
    void onFinish();

}
