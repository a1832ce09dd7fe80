/*
 * Action strings for live-room events: a room closing or being entered, clearing the general red
 * point or the sign-in red point, and a change of the selected gift item or gift receiver.
 */
package live.constants;

public class LiveBroadcastActions {

    public static final String ROOM_CLOSE_ACTION = "com.cyvaza.common.live.room.close";
    public static final String ROOM_ENTER_ACTION = "com.cyvaza.common.live.room.enter";

    public static final String CLEAN_RED_POINT_ACTION = "com.cyvaza.common.live.room.clean_red_point";

    public static final String CLEAN_SIGN_IN_RED_POINT_ACTION = "com.cyvaza.common.live.room.clean.sign.in.red_point";

    public static final String GIFT_ITEM_CHANGED_ACTION = "com.cyvaza.common.live.room.gift_item_changed";

    public static final String GIFT_RECEIVER_CHANGED_ACTION = "com.cyvaza.common.live.room.gift_receiver_changed";

}
