/*
 * Sends the user into a live room by room id, with one overload for a fragment and one for an
 * activity. Both show a toast and stop when the id is blank, and otherwise dispatch the same jump
 * command.
 */
package live.room.navigation;

import app.batch.factory.CommandJump;
import app.util.CommonUtils;

import syvelio.app.base.activities.ABActivity;
import syvelio.app.base.fragments.ABFragment;

/**
 * 跳转到直播房间的导航。
 */
public class RoomEnterHelper
{

    /**
     * 从fragment进入直播间
     *
     * @param fragment 调用这个方法的fragment
     * @param roomId   直播间ID
     */
    public static void enterRoom(ABFragment fragment, String roomId)
    {
        if (CommonUtils.isBlank(roomId))
        {
            // roomId是空的，无法跳转到直播间
            fragment.showToast("房间未开播", 0);
            return;
        }

        // The id goes out as the "roomId" parameter, and the calling fragment is the starting
        // point given to go().
        CommandJump.forCommand("HW_LiveRoom_Enter")
                .putParam("roomId", roomId)
                .go(fragment);
    }

    /**
     * 从activity进入直播间
     *
     * @param activity 调用这个方法的activity
     * @param roomId   直播间ID
     */
    public static void enterRoom(ABActivity activity, String roomId)
    {
        if (CommonUtils.isBlank(roomId))
        {
            // roomId是空的，无法跳转到直播间
            activity.showToast("房间未开播", 0);
            return;
        }

        CommandJump.forCommand("HW_LiveRoom_Enter")
                .putParam("roomId", roomId)
                .go(activity);
    }
}
