/*
 * Holds shared string keys, page addresses and small integer states for the live room code. Where
 * a string names a broadcast or one of its fields, the sender and the receiver must use the same
 * constant.
 */
package app.welrofen.common;

public class LiveConstants {

    public static final String REFRESH_COLLECTION_ACTION = "hw_live_refresh_collection_action";

    public static final String REFRESH_COLLECTION_STATUS = "hw_live_refresh_collection_status";
    public static final String REFRESH_COLLECTION_TYPE = "hw_live_refresh_collection_type";

    public static final String SWEET_LOVE_URL = "https://live.app.example/hwuser/sweetLove/loveIndex.html";
    public static final String LIGHT_CHALLENGE_URL = "https://live.app.example/hwuser/lightChallenge/index.html";

    //房间活动倒计时广播
    public static final String ROOM_ACTIVITY_COUNT_DOWN = "hw_live_room_activity_count_down";

    //房间麦位广播，表情，字段
    public static final String SEAT_EXPRESSION_CONTENT = "hw_live_show_seat_expression_content";

    /**
     * Four consecutive values from 0 to 3, with 0 named as no state; comparisons against them
     * depend on these exact numbers.
     */
    public final static int STATE_NONE = 0;
    public final static int STATE_FIRST = 1;
    public final static int STATE_SECOND = 2;
    public final static int STATE_THIRD = 3;
}
