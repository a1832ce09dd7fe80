/*
 * Turns seat (mic-link) actions and pushed room events into HTTP posts to hwroom endpoints, calls
 * on the shared WelroFenStreamOperationService, and local broadcasts that tell the UI to refresh.
 * Each request is built with RequestFactory and answered in a LiveResponseProxy callback; some
 * success paths broadcast or switch video. handleEvent handles message types 1009, 1012 and 1030,
 * and for seat changes re-fetches the on-seat list through onUserMessage. handlePusherList then
 * diffs that list against the one stored in LiveRoomInfoManager and drives the stream methods for
 * added and removed users. The service field is the shared state: onDestroy nulls it, and the
 * stream and event paths check it first.
 */
package live.hwroom.linkmic;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.CommonUtils;
import app.util.JsonUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.linkmac.LinkMicEvent;
import com.cyvaza.common.live.protocol.events.msg.LiveStreamMuteEvent;
import com.cyvaza.common.live.protocol.events.user.UserSilenceEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.presenters.bean.WelroFenSeatInfo;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.service.WelroFenStreamOperationService;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.live.room.callback.LiveRoomCallback;
import app.live.room.info.LiveRoomInfoManager;
import app.live.util.ToastUtil;
import app.welrofen.common.LiveJsonParser;
import live.room.presenter.RoomEventHandler;
import live.intercept.callback.SimpleInterceptCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinkMicPresenter implements RoomEventHandler, LiveRoomCallback {

    /**
     * Target of every stream call, and in handleEvent also the Context for requests and
     * broadcasts, so its type must be a Context subtype; public and set to null by onDestroy, so
     * each reader checks it.
     */
    public WelroFenStreamOperationService streamOperationService;

    public LinkMicPresenter(WelroFenStreamOperationService streamOperationService) {
        this.streamOperationService = streamOperationService;
    }

    /**
     * Posts cancel_apply_pusher for the room; success does nothing and errors go only to the
     * proxy's default handling.
     */
    @Override
    public void onRoomLeft(final Context context, String roomId) {
        // 调用站内接口，接口路径为hwroom/api/room/cancel_apply_pusher

        RequestFactory.newPost("hwroom/api/room/cancel_apply_pusher")
                .bind(context)
                .setRequestDesc("取消申请上麦")
                .addParam("roomId", roomId)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Posts on_pusher_success with uid and roomId; on success broadcasts link_mic_event with
     * link_type 3 plus share prompt text, button text, button target and hint flag 0 for whichever
     * receiver shows it.
     */
    @Override
    public void onRoomError(final Context context, String uid, String roomId) {
        RequestFactory.newPost("hwroom/api/room/on_pusher_success")
                .bind(context)
                .setRequestDesc("上麦成功")
                .addParam("uid", uid)
                .addParam("roomId", roomId)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        Intent intent = new Intent("com.live_hw.link_mic_event");
                        intent.putExtra("link_type", 3);
                        intent.putExtra("content", "快来分享和小伙伴一起嗨玩吧");
                        intent.putExtra("btnContent", "分享");
                        intent.putExtra("btnGo", "live_1120");
                        intent.putExtra("isbtnClickHint", 0);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Reached for users newly on the seat list who are not the host: creates a remote view from
     * the user id and play URL variant 2, then link status 1 sets the stream option true and 2
     * sets it false; any other status leaves it unchanged.
     */
    @Override
    public void onUserKicked(LiveUser user) {
        if (user != null && streamOperationService != null) {
            streamOperationService.createRemoteView(user.getUserId(), user.getPlayUrl(2));
            if (user.getLinkStatus() == 1) {
                streamOperationService.setStreamOption(user.getPlayUrl(2), true);
            } else if (user.getLinkStatus() == 2) {
                streamOperationService.setStreamOption(user.getPlayUrl(2), false);
            }
        }
    }

    /**
     * Posts mute with uid and type; the local video state changes only after the server accepts.
     */
    @Override
    public void onSeatUpdated(final Context context, final String uid, final int type, String roomId) {
        // 调用站内接口，接口路径为hwroom/api/room/mute

        RequestFactory.newPost("hwroom/api/room/mute")
                .bind(context)
                .setRequestDesc("静音/解除静音")
                .addParam("roomId", roomId)
                .addParam("uid", uid)
                .addParam("type", String.valueOf(type))
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        // onDestroy can null the service while the request is still in flight, so
                        // the response must not assume it.
                        if (streamOperationService == null) {
                            return;
                        }
                        // type 1 enables video and 0 disables it; any other type is still sent to
                        // the server but changes nothing locally.
                        if (type == 1) {
                            streamOperationService.setVideoEnabled(true);
                        } else if (type == 0) {
                            streamOperationService.setVideoEnabled(false);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Later callbacks, events and pending responses see null and skip their stream work.
     */
    @Override
    public void onDestroy() {
        streamOperationService = null;
    }

    /**
     * Posts on_pusher with the seat number; the intercept handler below turns error 500002 into an
     * apply request instead of a plain error.
     */
    @Override
    public void onSeatNameChanged(final Context context, final int seatIndex, String roomId) {
        // 调用站内接口，接口路径为hwroom/api/room/on_pusher

        RequestFactory.newPost("hwroom/api/room/on_pusher")
                .bind(context)
                .setRequestDesc("上麦")
                .addParam("roomId", roomId)
                .addParam("seatNo", String.valueOf(seatIndex))
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                }.addHandler(new SimpleInterceptCallback() {
                    @Override
                    public boolean isInterceptable(String errorCode) {
                        // Only 500002 is claimed; every other error code falls through to the
                        // proxy's normal onError.
                        if ("500002".equals(errorCode)) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void handleIntercept(String errorCode, JSONObject json) {
                        if ("500002".equals(errorCode)) {
                            // Sends apply_pusher for the same context, seat and room through
                            // onSeatChanged.
                            onSeatChanged(context, seatIndex, roomId);
                        }
                    }
                }));
    }

    /**
     * Reached for the host among users removed from the seat list; starts playback from the user's
     * push URL variant 2.
     */
    @Override
    public void onUserUpdated(LiveUser user) {
        if (user != null && streamOperationService != null) {
            streamOperationService.startPlay(user.getPushUrl(2));
        }
    }

    /**
     * Reached for removed users other than the host; starts pushing with the user's play URL
     * variant 2.
     */
    @Override
    public void onUserEntered(LiveUser user) {
        if (user != null && streamOperationService != null) {
            streamOperationService.startPush(user.getPlayUrl(2));
        }
    }

    /**
     * Posts off_pusher; on success broadcasts link_mic_event with link_type 4. handleEvent also
     * calls this when the current user is silenced.
     */
    @Override
    public void onRoomJoined(final Context context, String roomId) {
        // 调用站内接口，接口路径为hwroom/api/room/off_pusher
        RequestFactory.newPost("hwroom/api/room/off_pusher")
                .bind(context)
                .setRequestDesc("下麦")
                .addParam("roomId", roomId)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        Intent intent = new Intent("com.live_hw.link_mic_event");
                        intent.putExtra("link_type", 4);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Posts apply_pusher with the seat number; also the fallback when on_pusher fails with 500002.
     */
    @Override
    public void onSeatChanged(final Context context, final int seatIndex, final String roomId) {
        // 调用站内接口，接口路径为hwroom/api/room/apply_pusher

        RequestFactory.newPost("hwroom/api/room/apply_pusher")
                .bind(context)
                .setRequestDesc("申请上麦")
                .addParam("roomId", roomId)
                .addParam("seatNo", String.valueOf(seatIndex))
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Posts pull_or_cancel with black_uid, room_uid and type; nothing happens locally on success.
     */
    @Override
    public void onSeatUserChanged(final Context context, final String blackUid, final int type, final String roomUid) {
        // 调用站内接口，接口路径为hwuser/api/relation/user/black/pull_or_cancel
        RequestFactory.newPost("hwuser/api/relation/user/black/pull_or_cancel")
                .bind(context)
                .setRequestDesc("拉黑/取消拉黑")
                .addParam("black_uid", blackUid)
                .addParam("room_uid", roomUid)
                .addParam("type", String.valueOf(type))
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Fetches the on-seat list and applies it; message is shown as a toast only if the current
     * user drops off the list.
     */
    @Override
    public void onUserMessage(final Context context, String roomId, final String message) {
        // handleEvent passes the service as the context, so after onDestroy this returns before
        // any request is made.
        if (context == null) {
            return;
        }
        // 调用站内接口，接口路径为hwroom/api/room/on_pusher_list
        RequestFactory.newPost("hwroom/api/room/on_pusher_list")
                .bind(context)
                .setRequestDesc("直播间在麦用户列表")
                .addParam("roomId", roomId)
                .execute(new LiveResponseProxy() {
                    @Override
                    public void onSuccess(HttpRequest request, JSONObject json) {
                        // parseSeatUsers also stores the seat info as a side effect before the
                        // user list is diffed.
                        List<LiveUser> pusherUserList = parseSeatUsers(json);
                        handlePusherList(pusherUserList, context, message);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        super.onError(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Receives the removed users from handlePusherList; null entries and entries with an empty id
     * are skipped, and the host is told apart by user id.
     */
    @Override
    public void onUsersUpdated(List<LiveUser> users) {
        if (users == null || users.size() == 0) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) == null || TextUtils.isEmpty(users.get(i).getUserId())) {
                continue;
            }
            if(users.get(i).getUserId().equals(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId())) {
                onUserUpdated(users.get(i));
            } else {
                onUserEntered(users.get(i));
            }
        }
    }

    /**
     * Receives the added users from handlePusherList; the host goes to onUserLeft (local view),
     * everyone else to onUserKicked (remote view).
     */
    @Override
    public void onUserListReset(List<LiveUser> users) {
        if (users == null) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i) == null || TextUtils.isEmpty(users.get(i).getUserId())) {
                continue;
            }
            if (users.get(i).getUserId().equals(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getUserId())) {
                onUserLeft(users.get(i));
            } else {
                onUserKicked(users.get(i));
            }
        }
    }

    /**
     * Always returns false, so it never claims an event; every handled type ends in the
     * list-change broadcast below unless an early return skips it.
     */
    @Override
    public boolean handleEvent(LiveEvent event) {
        if (event.getMsgType() == 1009) {
            LinkMicEvent linkMicEvent = (LinkMicEvent)event;

            // changeType 3 refreshes only when another user changed; for the current user it
            // returns before the broadcast. Type 4 always refreshes.
            if (linkMicEvent.getChangeType() == 3) {
                if(LiveRoomInfoManager.getInstance().isCurrentUser(linkMicEvent.participant.getUserId())) {
                    return false;
                } else {
                    // 重新拉取在麦用户列表
                    onUserMessage(streamOperationService, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(), "");
                }
            } else if (linkMicEvent.getChangeType() == 4) {
                onUserMessage(streamOperationService, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(), "");
            } else if (linkMicEvent.getChangeType() == 2) {
                // changeType 2 is the reverse: it refreshes only for the current user and returns
                // early for others. Other change types fall straight through to the broadcast.
                if(LiveRoomInfoManager.getInstance().isCurrentUser(linkMicEvent.participant.getUserId())) {
                    onUserMessage(streamOperationService, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(), "");
                } else {
                    return false;
                }
            }
        } else if (event.getMsgType() == 1012) {
            UserSilenceEvent silenceEvent = (UserSilenceEvent)event;
            // The volume state is recorded for every user before the check for the current user.
            LiveRoomInfoManager.getInstance().setUserVolume(silenceEvent.user.getUserId(), silenceEvent.changeType);

            if(LiveRoomInfoManager.getInstance().isCurrentUser(silenceEvent.user.getUserId())) {
                // Silence type 1 for the current user, while that user is still in the room's user
                // list, triggers an off_pusher request through onRoomJoined.
                if (silenceEvent.changeType == 1 && streamOperationService != null &&
                        LiveRoomInfoManager.getInstance().findUserById(silenceEvent.user.getUserId()) != null) {
                    // 请求下麦
                    onRoomJoined(streamOperationService, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
                }
            }
        } else if (event.getMsgType() == 1030) {
            // Mute 1 enables and 2 disables: the local video for the current user, or the stream
            // option on the target's play URL variant 2 for others; an unknown target returns
            // before the broadcast.
            LiveStreamMuteEvent muteEvent = (LiveStreamMuteEvent)event;
            if (streamOperationService == null) {
                return false;
            }
            if(LiveRoomInfoManager.getInstance().isCurrentUser(muteEvent.getTargetUser().getUserId())) {
                if (muteEvent.getMute() == 1) {
                    streamOperationService.setVideoEnabled(true);
                } else if (muteEvent.getMute() == 2) {
                    streamOperationService.setVideoEnabled(false);
                }
            } else {
                LiveUser tempUser = LiveRoomInfoManager.getInstance().findUserById(muteEvent.getTargetUser().getUserId());
                if (tempUser == null) {
                    return false;
                }
                if (muteEvent.getMute() == 1) {
                    streamOperationService.setStreamOption(tempUser.getPlayUrl(2), true);
                } else if (muteEvent.getMute() == 2) {
                    streamOperationService.setStreamOption(tempUser.getPlayUrl(2), false);
                }
            }

        }

        // The broadcast needs the service as its Context, so after onDestroy it is skipped;
        // LinkMicEvent also carries its change type and participant id.
        if (streamOperationService != null) {
            Intent intent = new Intent("com.live_hw.on_pusher_list_change");
            intent.putExtra("msgEvent", event.getMsgType());
            if (event instanceof LinkMicEvent) {
                intent.putExtra("changeType", ((LinkMicEvent) event).changeType);
                intent.putExtra("userId", ((LinkMicEvent) event).participant.getUserId());
            }
            LocalBroadcastManager.getInstance(streamOperationService).sendBroadcast(intent);
            return false;
        }

        return false;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void init() {

    }

    /**
     * Returns the users under userList, or an empty list when that key is not an array; seatInfo,
     * when present, is parsed and written to the room's seat list.
     */
    private List<LiveUser> parseSeatUsers(JSONObject json) {
        if (json.has("seatInfo")) {
            JSONObject seatInfoJson = JsonUtils.getJSONObject(json, "seatInfo");
            List<WelroFenSeatInfo> seatInfoList = LiveJsonParser.parseSeats(seatInfoJson);

            if(LiveRoomInfoManager.getInstance() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null) {
                LiveRoomInfoManager.getInstance().getRoomInfoGroup().setSeatList(seatInfoList);
            }
        }

        if (JsonUtils.isJsonArrayKey(json, "userList")) {
            JSONArray userListArray = JsonUtils.getJSONArray(json, "userList");

            return LiveJsonParser.parseUserList(userListArray);
        }

        return new ArrayList<>();
    }

    /**
     * Diffs the fetched list against the stored one; for example, stored [A, B] and fetched [B, C]
     * gives added [C] and removed [A]. Both are sent to UI refreshes and then one list-change
     * broadcast.
     */
    private void handlePusherList(List<LiveUser> pusherUserList, Context context, String message) {
        List<LiveUser> addedUserList = new ArrayList<>();
        List<LiveUser> removeUserList = new ArrayList<>();

        if (LiveRoomInfoManager.getInstance() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null) {
            return;
        }

        // This read and both lookups must happen before setUserList below replaces the stored
        // list, or the diff would compare the new list with itself.
        List<LiveUser> previousPusherList = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getUserList();

        // With nothing stored, every fetched user counts as added; otherwise a user is added only
        // when findUserById does not find its id.
        if(previousPusherList == null || previousPusherList.size() == 0) {
            addedUserList.addAll(pusherUserList);
        } else {
            for(int i=0; i < pusherUserList.size(); i++) {
                if(LiveRoomInfoManager.getInstance().findUserById(pusherUserList.get(i).getUserId()) == null) {
                    addedUserList.add(pusherUserList.get(i));
                }
            }
        }

        // An empty fetch removes every stored user; otherwise a stored user is removed when its id
        // is missing from the fetched list.
        if(previousPusherList != null && (pusherUserList == null || pusherUserList.size() == 0)) {
            removeUserList.addAll(previousPusherList);
        } else if (previousPusherList != null) {
            for (int i=0; i < previousPusherList.size(); i++) {
                if(!containsUser(pusherUserList, previousPusherList.get(i))) {
                    removeUserList.add(previousPusherList.get(i));
                }
            }
        }

        if(LiveRoomInfoManager.getInstance() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null) {
            LiveRoomInfoManager.getInstance().getRoomInfoGroup().setUserList(pusherUserList);
        }

        // Added users go to onUserListReset and removed users to onUsersUpdated, which pick the
        // stream view or playback per host or guest.
        onUserListReset(addedUserList);
        onUsersUpdated(removeUserList);

        for (int i = 0; i < removeUserList.size(); i++) {

            // The toast needs the removed user to be the current user, a non-blank message and a
            // viewer who is not the host; handleEvent passes an empty message, so its refreshes
            // never toast.
            if(LiveRoomInfoManager.getInstance().isCurrentUser(removeUserList.get(i).getUserId())
                    && !CommonUtils.isBlank(message) && !LiveRoomInfoManager.getInstance().isHostSelf()) {
                ToastUtil.showToast(context, message);
            }

            // 刷新界面
            broadcastSeatUpdate(removeUserList.get(i), context);
        }

        for (int i = 0; i < addedUserList.size(); i++) {
            // 刷新界面
            // 广播更新界面

            broadcastSeatUpdate(addedUserList.get(i), context);
        }

        // The list-change broadcast is sent only when something was added or removed, and here it
        // has no extras.
        if(addedUserList.size() > 0 || removeUserList.size() > 0) {
            Intent intent = new Intent("com.live_hw.on_pusher_list_change");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Asks the seat UI to redraw the user's seat index with operation 1.
     */
    private void broadcastSeatUpdate(LiveUser user, Context context) {
        Intent intent = new Intent("com.hw.live.action.seat_updata_ui");
        intent.putExtra("targetSeatPosition", user.getSeatIndex());
        intent.putExtra("seatUIOperation", 1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Matches by user id only, so a user whose other fields changed still counts as present.
     */
    private boolean containsUser(List<LiveUser> liveUsers, LiveUser user) {
        boolean contain = false;
        for (int i = 0; i < liveUsers.size(); i++) {
            if(user.getUserId().equals(liveUsers.get(i).getUserId())) {
                contain = true;
                break;
            }

        }
        return contain;
    }

    @Override
    public void destroy() {

    }

    /**
     * Reached for the host among newly added users: creates a local view from the push URL variant
     * 2, and link status 1 enables video while 2 disables it.
     */
    @Override
    public void onUserLeft(LiveUser user) {
        if (user != null && streamOperationService != null) {
            streamOperationService.createLocalView(user.getUserId(), user.getPushUrl(2));
            if (user.getLinkStatus() == 1) {
                streamOperationService.setVideoEnabled(true);
            } else if (user.getLinkStatus() == 2) {
                streamOperationService.setVideoEnabled(false);
            }
        }
    }

    @Override
    public void onRoomClosed() {

    }
}
