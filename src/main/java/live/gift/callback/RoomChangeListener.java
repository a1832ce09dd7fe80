/*
 * Callback receiving the room fragment and room id on a room change.
 */
package live.gift.callback;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

public interface RoomChangeListener {
    void onRoomChanged(LiveRoomFragment fragment, String roomId);
}
