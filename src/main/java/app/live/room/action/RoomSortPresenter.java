/*
 * Asks the server to put a room on the home listing by posting its roomId to update_sort_time; no
 * caller is told the result.
 */
package app.live.room.action;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;

import syvelio.framework.fragment.MageFragment;

import org.json.JSONObject;

/**
 * 直播间-首页排序-Presenter
 */
public class RoomSortPresenter {

    /**
     * 发布到首页
     */
    public void publishToHome(MageFragment fragment, String roomId) {
        String url = "hwroom/api/room/update_sort_time";
        RequestFactory
                .newPost(url)
                .bind(fragment)
                .addParam("roomId", roomId)
                .setDescription("发布到首页")
                .execute(new LiveResponseProxy() {

                    // Errors go only to the base proxy's handling, and success does nothing, so
                    // the call is fire-and-forget for the caller.
                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {

                    }

                });
    }


}
