/*
 * Delivers a loaded RoomUserDetail, or an info string when loading fails.
 */
package app.report.listener;

import app.report.model.RoomUserDetail;

public interface UserDetailCallback {
    void onUserDetailLoaded(RoomUserDetail userDetail);
    /** 加载失败 */
    void onLoadFailed(String info);
}
