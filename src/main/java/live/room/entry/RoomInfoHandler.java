/*
 * Abstract base for handlers of room detail replies. It extends LiveResponseProxy, requires
 * onSuccess with the request and data object, and adds dispatchGroup for filling a LiveStub
 * subtype from a JSON object.
 */
package live.room.entry;

import live.info.model.LiveStub;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;

import org.json.JSONObject;

/**
 * 直播间详情处理器
 */
public abstract class RoomInfoHandler<LiveRoomInfoImpl extends LiveStub>
        extends LiveResponseProxy {

    /**
     * 处理服务器返回的直播间数据
     */
    public abstract void dispatchGroup(LiveRoomInfoImpl response, JSONObject data);

    @Override
    public abstract void onSuccess(HttpRequest response, JSONObject data);
}
