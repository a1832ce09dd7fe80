/*
 * Turns a room-entry JSON response into one WelroFenRoomPackagingGroup and hands it to a subclass.
 * onSuccess calls buildGroup, which parses the current user, sub-pusher list, seats, room info,
 * host user and entrance event, then passes the group together with the raw JSON to the abstract
 * dispatchGroup. The error callbacks go straight to the RoomInfoHandler implementations.
 */
package welrofen.room.packaging;

import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.user.userentrancee.UserEntranceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenRoomPackagingGroup;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;

import app.welrofen.common.LiveJsonParser;
import live.room.entry.RoomInfoHandler;
import app.live.response.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * 【模块】首次进入直播间，拿到了一堆数据，数据打包和拆解
 */
public abstract class RoomDataPackager extends RoomInfoHandler<WelroFenRoomPackagingGroup> {


    /**
     * 首次进入房间的信息数据打包完成
     */
    private void buildGroup(JSONObject json) {
        WelroFenRoomPackagingGroup packagingGroup = new WelroFenRoomPackagingGroup();
        packagingGroup.setHeartBeatSign(JsonUtils.getString("heartBeatSign", json));

        // Five of the parsed values come from the nested roomData object, while heartBeatSign and
        // intoMessage are read from the top level of json.
        JSONObject roomData = JsonUtils.getJSONObject(json, "roomData");

        //几个主要数据
        LiveUser selfInfo = LiveJsonParser.parseUser(JsonUtils.getJSONObject(roomData, "selfInfo"));
        List<LiveUser> subPusherList = LiveJsonParser.parseUserList(JsonUtils.getJSONArray(roomData, "subPusherList"));
        List<WelroFenSeatInfo> seatInfo = LiveJsonParser.parseSeats(JsonUtils.getJSONObject(roomData, "seatInfo"));
        WelroFenRoomInfo roomInfo = LiveJsonParser.parseRoomInfo(JsonUtils.getJSONObject(roomData, "roomInfo"));
        LiveUser pusherInfo = LiveJsonParser.parseUser(JsonUtils.getJSONObject(roomData, "pusherInfo"));

        //进房事件数据
        JSONObject intoMessageJson = JsonUtils.getJSONObject(json, "intoMessage");
        UserEntranceEvent intoMessage = new UserEntranceEvent(intoMessageJson);

        packagingGroup.setCurrentUser(selfInfo);
        packagingGroup.setUserList(subPusherList);
        packagingGroup.setSeatList(seatInfo);
        packagingGroup.setRoomInfo(roomInfo);
        packagingGroup.setHostUser(pusherInfo);
        packagingGroup.setEntranceEvent(intoMessage);

        // Dispatch happens only after every setter above has run, so dispatchGroup receives a
        // fully populated group; the raw json is passed alongside it.
        dispatchGroup(packagingGroup, json);
    }

    /**
     * Both error overrides only delegate to RoomInfoHandler and add no behavior.
     */
    @Override
    public void reportError(int code, String msg) {
        super.reportError(code, msg);
    }

    @Override
    public void onSuccess(HttpRequest request, JSONObject json) {
        buildGroup(json);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
    }

    @Override
    public abstract void dispatchGroup(WelroFenRoomPackagingGroup packagingGroup, JSONObject json);


}
