/*
 * Fetches a room's notice text and passes it to the ErrorCallback given to the constructor.
 */
package app.live.room.action;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.ErrorCallback;
import app.util.JsonUtils;

import syvelio.framework.fragment.MageFragment;

import org.json.JSONObject;

/**
 * 直播间-房间公告-Presenter
 * <p>
 * ******************************************
 * 被调用函数说明：
 * 1.loadNotice()       获取房间公告
 */
public class RoomNoticePresenter {

    public ErrorCallback noticeView;

    public RoomNoticePresenter(ErrorCallback callback) {
        noticeView = callback;
    }

    /**
     * 获取房间公告
     */
    public void loadNotice(MageFragment fragment, String roomId) {

        // Only roomId is posted.
        String url = "hwroom/api/room/get_room_notice";
        RequestFactory
                .newPost(url)
                .addParam("roomId", roomId)
                .setDescription("获取房间公告")
                .bind(fragment)
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {

                        // The notice goes to the view through onShowError on success. On failure
                        // the view gets only onDismiss, with no message. Both calls are skipped
                        // when noticeView is null.
                        String notice = JsonUtils.getString("notice", json);
                        if (noticeView != null) noticeView.onShowError(notice);

                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        if (noticeView != null) noticeView.onDismiss();
                    }

                });


    }

}
