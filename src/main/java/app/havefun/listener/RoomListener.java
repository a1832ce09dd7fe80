/*
 * Callbacks for a room list: a refresh request and a clicked room's WelroFenRoomInfo.
 */
package app.havefun.listener;

import com.cyvaza.havefun.framework.bean.WelroFenRoomInfo;

public interface RoomListener {
    void onRefresh();

    void onRoomClicked(WelroFenRoomInfo info);
}
