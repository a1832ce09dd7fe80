/*
 * Drives the room's guest-seat panel: loadGuestPage, buyGuest and outGuest each post to a fixed
 * endpoint bound to the caller's activity, and each success body is turned into a RoomSummary by
 * parseGuest and parseGuestInfo. The result goes to the ItemActionCallback stored by setView, and
 * each request uses its own pair of callback methods: loading uses onItemAdded/onItemUpdateFailed,
 * buying uses onItemRemoved/onItemRemoveFailed, and kicking uses onItemUpdated/onItemAddFailed.
 * setView must be called before any response arrives, because the handlers call guestView without
 * a null check.
 */
package app.live.room.action;

import app.welrofen.common.LiveJsonParser;
import app.welrofen.room.model.RoomStatistics;
import app.welrofen.room.model.RoomSummary;
import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.report.listener.ItemActionCallback;
import app.util.JsonUtils;

import syvelio.app.base.activities.ABActivity;

import org.json.JSONObject;

/**
 * 直播间-贵宾席-Presenter层
 * <p>
 * *****************************************
 * 函数说明：
 * loadGuestPage()      直播间-贵宾席-获取贵宾数据
 * buyGuest()           购买贵宾位
 * outGuest()           踢出贵宾位
 */
public class GuestPresenter {


    /**
     * Shared by all in-flight requests, so replacing it with setView redirects responses that are
     * still pending.
     */
    public ItemActionCallback guestView;

    // 设置接口接收界面
    public void setView(ItemActionCallback callback) {
        guestView = callback;
    }

    /**
     * 直播间-贵宾席-获取贵宾数据
     */
    public void loadGuestPage(ABActivity fragment, String guestUid) {

        String url = "hwuser/api/user/guest/guest_page_info";
        // Only guestUid is sent, under the uid key, and the request is bound to the activity
        // passed in.
        RequestFactory.newPost(url)
                .bind(fragment)
                .addParam("uid", guestUid)
                .setDescription("贵宾面板数据")
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        RoomSummary room = parseGuest(GuestPresenter.this, json);
                        // A null summary comes only from a null body; any non-null body, even one
                        // with none of the expected keys, yields an empty RoomSummary and reaches
                        // onItemAdded.
                        if (room != null) guestView.onItemAdded(room);
                        else guestView.onItemUpdateFailed("Json数据解析失败！");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        guestView.onItemUpdateFailed(errMsg);
                    }
                });

    }

    /**
     * 贵宾-购买贵宾位
     */
    public void buyGuest(ABActivity fragment, String uid, long price, String guestUid, String roomId, String oldUid) {

        String url = "hwuser/api/user/guest/buy_guest";
        // price is sent as decimal text, so 1500 goes as "1500"; guestUid travels as room_uid and
        // oldUid as old_guest_uid.
        RequestFactory.newPost(url)
                .bind(fragment)
                .addParam("uid", uid)
                .addParam("pay_price", String.valueOf(price))
                .addParam("room_uid", guestUid)
                .addParam("room_id", roomId)
                .addParam("old_guest_uid", oldUid)
                .setDescription("购买贵宾席位")
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        RoomSummary room = parseGuest(GuestPresenter.this, json);
                        // A successful purchase is reported through onItemRemoved, and both parse
                        // and request failures go through onItemRemoveFailed.
                        if (room != null) guestView.onItemRemoved(room);
                        else guestView.onItemRemoveFailed("Json数据解析失败！");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        guestView.onItemRemoveFailed(errMsg);
                    }
                });

    }

    /**
     * 贵宾-踢出贵宾位
     */
    public void outGuest(ABActivity fragment, String uid, long price, String guestUid, String roomId, String oldUid) {

        String url = "hwuser/api/user/guest/out_guest";
        // Same parameters as buyGuest, except oldUid is sent as guest_uid.
        RequestFactory.newPost(url)
                .bind(fragment)
                .addParam("uid", uid)
                .addParam("pay_price", String.valueOf(price))
                .addParam("room_uid", guestUid)
                .addParam("room_id", roomId)
                .addParam("guest_uid", oldUid)
                .setDescription("踢出贵宾席位")
                .execute(new LiveResponseProxy() {

                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        RoomSummary room = parseGuest(GuestPresenter.this, json);
                        // Kick results go to onItemUpdated, and failures go to onItemAddFailed.
                        if (room != null) guestView.onItemUpdated(room);
                        else guestView.onItemAddFailed("Json数据解析失败！");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        guestView.onItemAddFailed(errMsg);
                    }
                });

    }

    /**
     * 解析贵宾数据
     */
    private RoomSummary parseGuest(GuestPresenter fragment, JSONObject json) {

        RoomSummary roomInfo = null;
        if (json != null) {

            roomInfo = fragment.parseGuestInfo(json);

        }

        return roomInfo;

    }

    /**
     * 解析贵宾面板数据
     */
    private RoomSummary parseGuestInfo(JSONObject json) {

        RoomSummary roomInfo = null;

        if (json != null) {

            // Created as soon as json is non-null, so each section below is optional and an absent
            // key only leaves that part unset.
            roomInfo = new RoomSummary();

            // 解析贵宾席位价格
            if (json.has("guestPrice")) {

                // The prices are stored through RoomStatistics setters as they stand: buyPrice to
                // setBeginTime, outPrice to setShareCount, maxBuyPrice to setFansCount,
                // maxOutPrice to setGiftCount, incrBuyPrice to setLikeCount, incrOutPrice to
                // setFollowCount, lastPrice to setEndTime and defaultGuestPrice to setOnlineCount.
                // Readers must use the matching getters.
                RoomStatistics report = new RoomStatistics();

                JSONObject reportData = JsonUtils.getJSONObject(json, "guestPrice");
                report.setBeginTime(JsonUtils.getLong("buyPrice", reportData));
                report.setShareCount(JsonUtils.getLong("outPrice", reportData));
                report.setFansCount(JsonUtils.getLong("maxBuyPrice", reportData));
                report.setGiftCount(JsonUtils.getLong("maxOutPrice", reportData));
                report.setLikeCount(JsonUtils.getLong("incrBuyPrice", reportData));
                report.setFollowCount(JsonUtils.getLong("incrOutPrice", reportData));
                report.setEndTime(JsonUtils.getLong("lastPrice", reportData));
                report.setOnlineCount(JsonUtils.getLong("defaultGuestPrice", reportData));
                roomInfo.setStatistics(report);

            }

            // 解析用户信息
            if (json.has("guest")) {

                // userInfo becomes the summary's host and guestUserInfo becomes its guest; either
                // may be absent on its own.
                JSONObject guestData = JsonUtils.getJSONObject(json, "guest");

                if (guestData.has("userInfo")) {

                    JSONObject userData = JsonUtils.getJSONObject(guestData, "userInfo");
                    roomInfo.setHost(LiveJsonParser.parseUser(userData));

                }

                if (guestData.has("guestUserInfo")) {

                    JSONObject userData = JsonUtils.getJSONObject(guestData, "guestUserInfo");
                    roomInfo.setGuest(LiveJsonParser.parseUser(userData));

                }

            }

            // 解析描述
            if (json.has("describe")) {

                // The description text is kept as the summary's title.
                roomInfo.setTitle(JsonUtils.getString("describe", json));

            }

        }

        return roomInfo;

    }

}
