/*
 * Posts a room-detail request for a room id and passes the response to the given RoomDataPackager.
 * The two overloads differ only in binding the request to a fragment or to an activity.
 */
package app.welrofen.room.ui;

import syvelio.framework.activity.MageActivity;
import syvelio.framework.fragment.MageFragment;

import app.live.response.RequestFactory;
import welrofen.room.packaging.RoomDataPackager;

/**
 * <p>描    述：房间信息请求</p>
 */
public class RoomDetailApi {

    public RoomDetailApi() {
    }

    /**
     * 获取房间详细
     */
    public void fetchDetail(MageFragment fragment, String roomId, RoomDataPackager packager) {
        RequestFactory.newPost("hwroom/api/room/detail_info")
                .bind(fragment)
                .addParam("roomId", roomId)
                .setTag("直播间-房间信息")
                .execute(packager);
    }

    /**
     * Uses the same endpoint, parameter and tag as the fragment overload; only the binding target
     * changes.
     */
    public void fetchDetail(MageActivity activity, String roomId, RoomDataPackager packager) {
        RequestFactory.newPost("hwroom/api/room/detail_info")
                .bind(activity)
                .addParam("roomId", roomId)
                .setTag("直播间-房间信息")
                .execute(packager);
    }

}
