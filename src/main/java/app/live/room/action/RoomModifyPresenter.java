/*
 * Sends room-setting changes to hwroom/api/room/modify and reports the outcome to a StatusCallback
 * set through setView. modifyRoom and modifyRoomInfo post the same fields, except that only
 * modifyRoom adds type. Both report onReady on success and onStatusError with the server message
 * on failure. The view is optional: each handler checks it for null, so a request made before
 * setView completes without notifying anyone.
 */
package app.live.room.action;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.StatusCallback;

import syvelio.framework.fragment.MageFragment;

import org.json.JSONObject;

/**
 * 直播间-房间修改Presenter
 * <p>
 * ***********************************
 * 函数说明：
 * 1.modifyRoom           修改房间设置
 * 2.modifyRoomInfo       修改房间信息
 */
public class RoomModifyPresenter {

    public StatusCallback roomModifyView;

    public void setView(StatusCallback view) {
        roomModifyView = view;
    }

    /**
     * 直播设置-修改房间设置
     */
    public void modifyRoom(MageFragment fragment, String roomId, String title, String background, String notice, int type) {

        String url = "hwroom/api/room/modify";
        // type is sent as decimal text, so 2 becomes "2"; the request is bound to the fragment
        // after its parameters are added.
        RequestFactory
                .newPost(url)
                .addParam("roomId", roomId)
                .addParam("title", title)
                .addParam("background", background)
                .addParam("notice", notice)
                .addParam("type", String.valueOf(type))
                .setDescription("修改直播间设置")
                .bind(fragment)
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        // The response body is not read, so any success counts as ready.
                        if (roomModifyView != null) roomModifyView.onReady();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        if (roomModifyView != null) roomModifyView.onStatusError(errMsg);
                    }
                });

    }

    /**
     * 直播设置-修改房间信息
     */
    public void modifyRoomInfo(MageFragment fragment, String roomId, String title, String background, String notice) {

        // Posts to the same endpoint as modifyRoom but leaves type out of the request.
        String url = "hwroom/api/room/modify";
        RequestFactory
                .newPost(url)
                .addParam("roomId", roomId)
                .addParam("title", title)
                .addParam("background", background)
                .addParam("notice", notice)
                .setDescription("修改直播间设置")
                .bind(fragment)
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        if (roomModifyView != null) roomModifyView.onReady();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        if (roomModifyView != null) roomModifyView.onStatusError(errMsg);
                    }
                });

    }

}
