/*
 * Declares callbacks for room-level actions. Each one gets a Context and a room id: notices with a
 * level, player events, gift notices, and received gifts given by id and receiver.
 */
package app.live.room.callback;

import android.content.Context;

/**
 * 房间动作回调
 */
public interface RoomActionCallback
{
    void onRoomNotice(Context context, String roomId, int level, String message);
    void onPlayerEvent(Context context, String roomId, String event);
    void onGiftNotice(Context context, String roomId, String gift);
    void onGiftReceived(Context context, String roomId, int giftId, String receiver);
}
