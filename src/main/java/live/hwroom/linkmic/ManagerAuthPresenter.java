/*
 * Turns a seat request callback into an add or remove manager POST and reports the outcome with a
 * toast. All room lifecycle methods are empty and handleEvent consumes nothing, so this class
 * reacts only to onSeatRequested.
 */
package live.hwroom.linkmic;

import android.content.Context;

import com.cyvaza.common.live.protocol.events.LiveEvent;

import live.room.presenter.RoomEventHandler;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.util.ToastUtil;
import app.live.room.callback.SeatRequestCallback;

import org.json.JSONObject;

/**
 * 管理员权限持有类
 */
public class ManagerAuthPresenter implements RoomEventHandler, SeatRequestCallback {

    /**
     * Parameter meanings are remapped for the request: requestItem becomes roomId, requestUid
     * becomes audienceUid, and method is sent as its decimal string in option, so method 1 becomes
     * option "1".
     */
    @Override
    public void onSeatRequested(final Context context, final String requestUid, final int method, final String requestItem) {
        // 添加/删除 管理员
        HttpRequest request = RequestFactory.newPost("hwroom/api/room/manager_auth").bind(context)
                .setDescription("添加/删除管理员")
                .addParam("roomId", requestItem)
                .addParam("option", String.valueOf(method))
                .addParam("audienceUid", requestUid);
        // Both outcomes toast with the same context bound to the request; the error path runs the
        // proxy's default handling first and then shows its own failure toast.
        request.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject json) {
                ToastUtil.showToast(context, "操作成功");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                ToastUtil.showToast(context, "操作失败");
            }
        });
    }

    @Override
    public void stop() {
    }

    @Override
    public boolean handleEvent(LiveEvent event) {
        return false;
    }

    @Override
    public void start() {
    }

    @Override
    public void destroy() {
    }


    @Override
    public void init() {

    }

    @Override
    public void onDestroy() {

    }
}
