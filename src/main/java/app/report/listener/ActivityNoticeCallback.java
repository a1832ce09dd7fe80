/*
 * Receives either a room activity notice event or a failure message string.
 */
package app.report.listener;

import com.cyvaza.common.live.protocol.events.hw.WelroFenRoomActivityNoticeEvent;

public interface ActivityNoticeCallback {
    void onNotice(WelroFenRoomActivityNoticeEvent noticeEvent);
    void onNoticeFailed(String info);
}
