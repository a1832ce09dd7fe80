package message.callback;

import app.report.model.RoomUserDetail;

/**
 * 广场的回调事件
 */
public interface SquareCallback {


    /**
     * 有广场详细资料
     */
    void onSquareInfo(RoomUserDetail detail);

    /**
     * 有广场ID
     */
    void onSquareId(String squareId);
}
