package app.live.room.callback;

import android.content.Context;

/**
 * Has one abstract method only, so a lambda or anonymous class can implement it.
 */
public interface SeatRequestCallback
{
    /**
     * 座位操作请求回调
     *
     * @param context 上下文
     * @param roomId  房间ID
     * @param seatIdx 座位索引
     * @param message 请求消息
     */
    void onSeatRequested(Context context, String roomId, int seatIdx, String message);

}
