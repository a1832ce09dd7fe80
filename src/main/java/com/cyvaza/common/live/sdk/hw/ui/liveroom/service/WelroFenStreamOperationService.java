/*
 * Runs the live room as an Android service that pushes the local stream and also carries commands
 * for the room. The static startRoom and send* helpers pack an option code and its arguments into
 * an ACTION_STREAM_OPTION intent and broadcast it locally, and the receiver registered in onCreate
 * unpacks it in handleOption and forwards it to the composite presenter, the IM presenter or the
 * base class's streamView. The same receiver filters IM live events by message type: it handles
 * kicks, identity changes and room end itself and passes the rest on. Presenters are built on the
 * first start command that finds room info, and release tears everything down and clears the
 * shared LiveRoomInfoManager state.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.jump.IntentUtils;
import app.log.MageLog;
import app.util.CommonUtils;

import syvelio.framework.MageApplication;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.protocol.events.LiveRoomOverEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.hw.UserIdentityChangeEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.protocol.events.user.UserKickedOutEvent;
import com.cyvaza.common.live.protocol.model.LiveAgoraTokenInfo;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;

import app.live.room.info.LiveRoomInfoManager;
import app.welrofen.room.ui.RoomExitApi;
import app.live.entrance.ImChatPresenter;
import live.hwroom.linkmic.CompositeLiveRoomPresenter;

/**
 * Shared room state lives in the LiveRoomInfoManager singleton, and most paths below bail out
 * early when its room info group, room info or current user is null.
 */
public class WelroFenStreamOperationService extends WelroFenStreamService<WelroFenStreamOperationService> {

    // 操作action
    public static final String ACTION_STREAM_OPTION = "stream_service_action_option";
    // 操作类型
  
    public static final int OPTION_SEND_MSG = 10002;
    /**
     * Each option code is unique and is matched one by one in handleOption, so a new code needs
     * both a sender and a branch there; a code with no branch is received and silently ignored.
     */
    public static final int OPTION_BGM = 10003;
    public static final int OPTION_STOP = 10004;
    public static final int OPTION_SEAT_INVITE = 10005;
    public static final int OPTION_CLOSE_ROOM = 10006;
    public static final int OPTION_ROOM_EXIT = 10007;
    public static final int OPTION_MUTE = 10008;
    public static final int OPTION_AUTH_AUDIENCE = 10009;
    public static final int OPTION_SEAT_MOVE = 10010;
    public static final int OPTION_REMOVE_USER = 10011;
    public static final int OPTION_OP_TYPE = 10012;
    public static final int OPTION_MANAGER = 10013;
    public static final int OPTION_BLACKLIST = 10014;
    public static final int OPTION_TIPS = 10015;
    
    /**
     * Although it is declared last, this is the lowest code in the sequence, and it is handled by
     * the first branch of handleOption.
     */
    public static final int OPTION_START_ROOM = 10001;

    /**
     * Stays null until onStartCommand runs with a non-null room info group, and release sets it
     * back to null, so every use goes through a null check.
     */
    public ImChatPresenter imPresenter;
    /**
     * Set up in onStartCommand together with imPresenter and cleared in release; most options are
     * routed to it, and each branch does nothing while it is null.
     */
    public CompositeLiveRoomPresenter compositePresenter;

    /**
     * Registered in onCreate for the IM custom-message action and ACTION_STREAM_OPTION, and
     * unregistered and nulled in release so that release does not unregister it twice.
     */
    public IMBroadcastReceiver receiver = new IMBroadcastReceiver() {
        // Page-wide events and match-layer events reach this receiver but have no effect here.
        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {}

        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // The base receiver sees every intent first; only option intents are then unpacked
            // here, so IM custom messages take the super path alone.
            super.onReceive(context, intent);
            if (ACTION_STREAM_OPTION.equals(intent.getAction())) // 进行一些操作的广播
            {
                // The option code picks the branch in handleOption, which reads the other extras
                // under the same keys the matching static sender wrote.
                int option = IntentUtils.getInt("option", intent);
                handleOption(option, intent);
            }
        }

        // 本接收器关注的事件类型
        @Override
        public boolean shouldHandle(LiveEvent event) {
            // Only these nine message types are accepted. 1011, 4002 and 1031 get their own
            // branches in onLiveEvent, and the other six go to handleEvent.
            if (event.getMsgType() == 1009
                    || event.getMsgType() == 1011 // 被踢出直播间
                    || event.getMsgType() == 1012
                    || event.getMsgType() == 1014
                    || event.getMsgType() == 1028
                    || event.getMsgType() == 1029
                    || event.getMsgType() == 1030
                    || event.getMsgType() == 4002 // 麦位用户身份变化
                    || event.getMsgType() == 1031 // 直播结束
            )
            {
                return true;
            }
            return false;
        }

        @Override
        public void onLiveEvent(LiveEvent event, String action) {

            // A kick ends the service only when the kicked user is the current user; a kick of
            // anyone else is dropped and is not passed to the composite presenter.
            if (event.getMsgType() == 1011) {
                UserKickedOutEvent castEvent = (UserKickedOutEvent) event;
                if (LiveRoomInfoManager.getInstance().isCurrentUser(castEvent.kickedUser.getUserId())) {
                    WelroFenStreamOperationService.this.stopSelf();
                }
            } else if(event.getMsgType() == 4002) {
                UserIdentityChangeEvent castEvent = (UserIdentityChangeEvent) event;
                // The stored manager state is updated before the seat index is looked up, so the
                // seat UI broadcast below reflects the new identity.
                LiveRoomInfoManager.getInstance().updateUserState(castEvent.getUser().getUserId(),castEvent.getIsManager());
                Intent updataTV = new Intent("com.hw.live.action.seat_updata_ui");
                // The seat index is looked up by user id, and seatUIOperation 1 travels with it to
                // whoever listens for the seat update action.
                updataTV.putExtra("targetSeatPosition",LiveRoomInfoManager.getInstance().findSeatIndex(castEvent.getUser().getUserId()));
                updataTV.putExtra("seatUIOperation",1);
                LocalBroadcastManager.getInstance(WelroFenStreamOperationService.this).sendBroadcast(updataTV);
            } else if(event.getMsgType() == 1031) {
                LiveRoomOverEvent castEvent = (LiveRoomOverEvent) event;
                // The service stops only when both room ids are non-blank and equal. For example,
                // an end event for room "A" while the current room is "B" is ignored, and so is an
                // event with a blank room id.
                if(LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() != null && !CommonUtils.isBlank(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId())
                        && !CommonUtils.isBlank(castEvent.getRoomId()) && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId().equals(castEvent.getRoomId())) {//直播间终止了，要做关闭操作。
                    WelroFenStreamOperationService.this.stopSelf();
                }
            } else {
                // Covers the six remaining accepted message types, which need a live composite
                // presenter; while it is null they are dropped.
                handleEvent(event);
            }
        }

    };

    /**
     * 开启直播
     */
    public static void startRoom(String roomTitle, String roomId, String iconUrl) {
        // Delivery depends on the service's receiver being registered. A local broadcast sent
        // before onCreate or after release reaches no receiver and is lost, and the same holds for
        // every sender below.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_START_ROOM);
        intent.putExtra("roomTitle", roomTitle);
        intent.putExtra("roomId", roomId);
        intent.putExtra("iconUrl", iconUrl);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    /**
     * 创建imPresenter对象，可以让子类覆盖
     */
    public ImChatPresenter createImPresenter() {
        // Called once, from onStartCommand, and only while imPresenter is null, so an override
        // takes effect only for the first start command.
        return new ImChatPresenter();
    }

    private CompositeLiveRoomPresenter createCompositePresenter() {
        // The service is passed in as the presenter's host, and every presenter callback in this
        // class also receives this as its first argument.
        return new CompositeLiveRoomPresenter(this);
    }

    public ImChatPresenter getImPresenter() {
        return imPresenter;
    }

    public CompositeLiveRoomPresenter getCompositePresenter() {
        return compositePresenter;
    }

    /**
     * Play start and stop notifications are accepted but not acted on.
     */
    @Override
    public void onPlayStarted(String streamId) {

    }

    @Override
    public void onPlayStopped(String streamId) {

    }

    @Override
    public void onPushStarted(String streamId) {
        // Without room info there is no room id to report, so the push start is only logged.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null) {
            MageLog.error("LiveRoomInfo is NULL !!!");
            return;
        }
        if (compositePresenter != null) {
            // The room id is sent with an empty message string, the same call onStartCommand makes
            // when it first builds the presenter.
            compositePresenter.onUserMessage(this, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(), "");
        }
    }

    @Override
    public void onPushStopped(String streamId) {
        // This path also needs the current user, because its user id goes to onRoomError along
        // with the room id.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null
                || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser() == null
                || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null) {
            MageLog.error("LiveRoomInfo is NULL !!!");
            return;
        }
        if (compositePresenter != null) {
            // The argument order is user id first, then room id.
            compositePresenter.onRoomError(this, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getUserId(), LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
        }
    }


    @Override
    public void onCreate() {
        // The receiver has to be registered here, before any option broadcast arrives; intents
        // sent earlier are not queued.
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cyvaza.common.live.im.msg_custom");
        filter.addAction(WelroFenStreamOperationService.ACTION_STREAM_OPTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    public static void start() {
        Intent intent = new Intent(MageApplication.instance, WelroFenStreamOperationService.class);

        // The service is not started unless room info, the current user and that user's token info
        // are all present, since the extras below read from each of them.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getAgoraTokenInfo() == null) {
            MageLog.error("StreamService start fail: liveRoomInfo is null。");
            return;
        }

        // livePlat is read from room info and sent along, and startRoomAction later uses the same
        // field to choose the push URL.
        int livePlat = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getLivePlat();
        LiveAgoraTokenInfo liveAgoraTokenInfo = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getAgoraTokenInfo();
        intent.putExtra("livePlat", livePlat);
        intent.putExtra("agoraToken", liveAgoraTokenInfo.getAgoraToken());
        intent.putExtra("channelName", liveAgoraTokenInfo.getChannelName());
        intent.putExtra("agoraUid", liveAgoraTokenInfo.getUid());
        intent.putExtra("roomUid", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid());
        intent.putExtra("userId", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser().getUserId());
        intent.putExtra("heartBeatSign", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHeartBeatSign());

        // From Android O on, a service started from the background must go through
        // startForegroundService, and the platform then expects it to call startForeground within
        // a short time; older versions use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            MageApplication.instance.startForegroundService(intent);
        } else {
            MageApplication.instance.startService(intent);
        }
    }

    /**
     * 停止推流操作
     */
    public static void sendStop() {
        // Only stops the BGM, audio mixing and playback in stopAction; the service itself keeps
        // running.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_STOP);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    /**
     * 服务在运行时停止服务
     */
    public static void stop() {
        // Stops only when the service is found running, so calling this when it is not running
        // does nothing.
        if (app.util.ServiceUtils.isServiceRunning(MageApplication.instance, WelroFenStreamOperationService.class.getName())) {
            Intent intent = new Intent(MageApplication.instance, WelroFenStreamOperationService.class);
            MageApplication.instance.stopService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The super result is always returned unchanged; the lines after it only add presenter
        // setup.
        int res = super.onStartCommand(intent, flags, startId);
        // Android can pass a null intent when it restarts a sticky service; in that case no
        // presenters are built.
        if (intent == null)
            return res;

        // Without room info the presenters are not created, and a later start command with room
        // info will create them.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null) {
            return res;
        }

        // The null check makes setup run once per service lifetime, so repeated start commands do
        // not rebuild or re-initialise the presenters.
        if (imPresenter == null) {
            imPresenter = createImPresenter();
            imPresenter.init();
            // 加载（加入房间的 IM 群）：与房间部件一样由 stop() 加载，见 ComponentPresenter.startPresenter
            imPresenter.stop();
        }

        if (compositePresenter == null) {
            // The order is create, init, start and then the first onUserMessage with the current
            // room id and an empty message.
            compositePresenter = createCompositePresenter();
            compositePresenter.init();
            compositePresenter.start();
            compositePresenter.onUserMessage(this, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(), "");
        }


        return res;
    }

    /**
     * 发送消息
     */
    public static void sendMsg(String msg, String groupId) {
        // The IM presenter sends it in handleOption; while the IM presenter is null the message is
        // dropped.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_SEND_MSG);
        intent.putExtra("msg", msg);
        intent.putExtra("groupId", groupId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    /**
     * 设置房间管理员
     * */
    public static void sendManager(String uid, String roomId) {
        // The user id goes under "uid" and reaches the composite presenter's onPlayerEvent with
        // the room id.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_MANAGER);
        intent.putExtra("uid", uid);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }


    /**
     * 你自己 退出房间
     * */
    public static void sendExit(String roomId) {
        // The room id reaches the composite presenter's onRoomJoined; this does not stop the
        // service or clear room info.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_ROOM_EXIT);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    public static void sendBgm(String localPath, int volume) {
        // handleOption applies the same volume value to both the mixing volume and the BGM volume.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_BGM);
        intent.putExtra("bgmPath", localPath);
        intent.putExtra("volume", volume);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }


    /**
     * 位移用户
     * @param uid 要移动的用户id
     * @param newSeatPosition 要移动到的麦位
     * @param roomId 房间id
     * */
    public static void sendSeatMove(String uid, int newSeatPosition, String roomId) {
        // The target seat goes under "seatNo", the same key sendSeatInvite uses, and handleOption
        // reads it back as the target seat position.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_SEAT_MOVE);
        intent.putExtra("uid", uid);
        intent.putExtra("seatNo", newSeatPosition);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    /**
     * 黑名单
     */
    public static void sendBlacklist(String targetUserId , int opType, String roomUid) {
        // The room value goes under "roomUid" rather than "roomId", and the blacklist branch reads
        // that key.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_BLACKLIST);
        intent.putExtra("uid", targetUserId );
        intent.putExtra("blackType", opType);
        intent.putExtra("roomUid", roomUid);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }


    /**
     * @param targetUserId  目标用户的id
     * @param muteState  操作类型
     * @param roomId 当前直播间的id
     */
    public static void sendMute(String targetUserId , int muteState, String roomId) {
        // muteType is an int passed through unchanged to onSeatUpdated.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_MUTE);
        intent.putExtra("uid", targetUserId);
        intent.putExtra("muteType", muteState);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    public static void sendOpType(String mDestUid, int mActionTyp, String mLiveId) {
        // The m-prefixed arguments land under "uid", "opType" and "roomId" and reach onRoomNotice
        // in that order.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_OP_TYPE);
        intent.putExtra("uid", mDestUid);
        intent.putExtra("opType", mActionTyp);
        intent.putExtra("roomId", mLiveId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    // 把用户踢出房间
    public static void sendRemoveUser(String destUserId, String roomId) {
        // The user id and room id reach the composite presenter's onGiftNotice.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_REMOVE_USER);
        intent.putExtra("uid", destUserId);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }


    /**
     * 给指定用户发提示
     *
     * @param userId      需要通知的用户id
     * @param tips        提示内容
     */

    public static void sendTips(String userId, String  tips) {
        // The user id is stored under "roomUid". The tips branch uses it as the room argument only
        // when no room info group is loaded; otherwise the current room's id is used.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_TIPS);
        intent.putExtra("roomUid", userId);
        intent.putExtra("tips", tips);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    /**
     * 关闭直播
     */
    public static void sendCloseRoom(String roomId) {
        // The room id reaches onUserMessage with an empty message string.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_CLOSE_ROOM);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    /**
     * 麦位邀请
     */
    public static void sendSeatInvite(int seatNo, String roomId) {
        // The seat number and room id reach onSeatNameChanged.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_SEAT_INVITE);
        intent.putExtra("seatNo", seatNo);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }

    /**
     * 观众授权
     */
    public static void sendAuthAudience(String audienceUid, int authOption, String roomId) {
        // authOption is an int passed as is to onSeatRequested together with the audience user id.
        Intent intent = new Intent(ACTION_STREAM_OPTION);
        intent.putExtra("option", OPTION_AUTH_AUDIENCE);
        intent.putExtra("audienceUid", audienceUid);
        intent.putExtra("authOption", authOption);
        intent.putExtra("roomId", roomId);
        LocalBroadcastManager.getInstance(MageApplication.instance).sendBroadcast(intent);
    }


    /**
     * The branches are tried in a fixed chain of comparisons, so exactly one branch runs for a
     * known code, and an unknown code falls through with no effect.
     */
    private void handleOption(int option, Intent intent) {
        if (OPTION_START_ROOM == option)
        {
            String roomTitle = IntentUtils.getString("roomTitle", intent);
            String roomId = IntentUtils.getString("roomId", intent);
            String iconUrl = IntentUtils.getString("iconUrl", intent);
            // Needs only the room id. The title and icon URL are read here but not used by
            // startRoomAction.
            startRoomAction( roomTitle, roomId, iconUrl);
        }


        else if (OPTION_SEND_MSG == option)
        {
            String msg = IntentUtils.getString("msg", intent);
            String groupId = IntentUtils.getString("groupId", intent);
            // Unlike the other branches, this one goes to the IM presenter, not the composite
            // presenter.
            if (getImPresenter() != null)
                getImPresenter().sendImMessage(msg, groupId);

        }

        else if (OPTION_BGM == option) {
            String localPath = IntentUtils.getString("bgmPath", intent);
            int volume = IntentUtils.getInt("volume", intent);
            sendBgmAction(localPath, volume);
        }

        else if (OPTION_STOP == option) {
            stopAction();
        } else if (OPTION_SEAT_INVITE == option) {

            // The extras are read only after the presenter check passes, so a missing presenter
            // skips the whole branch.
            if (getCompositePresenter() != null) {
                int seatNo = IntentUtils.getInt("seatNo", intent);
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onSeatNameChanged(this, seatNo, liveId);
            }
        } else if (OPTION_CLOSE_ROOM == option) {

            if (getCompositePresenter() != null) {
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onUserMessage(this, liveId, "");
            }

        } else if (OPTION_ROOM_EXIT == option) {

            if (getCompositePresenter() != null) {
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onRoomJoined(this, liveId);
            }

        } else if (OPTION_MUTE == option) {

            if (getCompositePresenter() != null) {
                String destUserId = IntentUtils.getString("uid", intent);
                int mute = IntentUtils.getInt("muteType", intent);
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onSeatUpdated(this, destUserId, mute, liveId);
            }

        } else if (OPTION_AUTH_AUDIENCE == option) {

            if (getCompositePresenter() != null) {
                String audienceUid = IntentUtils.getString("audienceUid", intent);
                int authOption = IntentUtils.getInt("authOption", intent);
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onSeatRequested(this, audienceUid, authOption, liveId);
            }

        } else if (OPTION_SEAT_MOVE == option) {

            if (getCompositePresenter() != null) {
                String uid = IntentUtils.getString("uid", intent);
                int targetSeatPosition = IntentUtils.getInt("seatNo", intent);
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onGiftReceived(this, uid, targetSeatPosition, liveId);
            }

        } else if (OPTION_REMOVE_USER == option) {

            if (getCompositePresenter() != null) {
                String destUserId = IntentUtils.getString("uid", intent);
                String roomId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onGiftNotice(this, destUserId, roomId);
            }

        } else if (OPTION_OP_TYPE == option) {

            if (getCompositePresenter() != null) {
                String destUid = IntentUtils.getString("uid", intent);
                int opType = IntentUtils.getInt("opType", intent);
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onRoomNotice(this, destUid, opType, liveId);
            }

        } else if (OPTION_MANAGER == option) {

            if (getCompositePresenter() != null) {
                String destUserId = IntentUtils.getString("uid", intent);
                String liveId = IntentUtils.getString("roomId", intent);
                getCompositePresenter().onPlayerEvent(this, destUserId, liveId);
            }
        } else if (OPTION_BLACKLIST == option) {

            if (getCompositePresenter() != null) {
                String destUserId = IntentUtils.getString("uid", intent);
                int opType = IntentUtils.getInt("blackType", intent);
                String liveId = IntentUtils.getString("roomUid", intent);
                getCompositePresenter().onSeatUserChanged(this, destUserId,opType,liveId);
            }
        }
        else if (OPTION_TIPS == option) {

            if (getCompositePresenter() != null) {
                String liveId = IntentUtils.getString("roomUid", intent);
                String msg = IntentUtils.getString("tips", intent);
                // The intent's "roomUid" value is used only as a fallback when no room info group
                // is loaded; otherwise the message goes to the current room's id.
                getCompositePresenter().onUserMessage(this, LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null ? liveId : LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId(), msg);
            }

        }

    }

    @Override
    public void release() {
        // super.release runs first, then the presenters are destroyed and nulled, so late
        // callbacks see null and skip their work.
        super.release();
        if (compositePresenter != null) {
            compositePresenter.onDestroy();
            compositePresenter = null;
        }
        if (imPresenter != null) {
            imPresenter.onDestroy();
            imPresenter = null;
        }
        // Unregistering before the room exit call means no further option or IM broadcasts reach
        // this service during teardown.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }

        // The room id is read before clearRoomInfo below; swapping the two steps would skip the
        // exit request.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() != null && LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() != null) {
            // 退出房间
            new RoomExitApi().exitRoom(this, LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId());
        }
        // 释放单例资源
        LiveRoomInfoManager.getInstance().clearRoomInfo();
    }

    private void handleEvent(LiveEvent event) {
        // Returns quietly when the composite presenter is null, as it is before the first start
        // command or after release.
        if (getCompositePresenter() != null) {
            getCompositePresenter().handleEvent(event);
        }
    }

    /**
     * 开播：房主上麦推流
     */
    private void startRoomAction(String roomTitle, String roomId, String iconUrl) {
        // Returns without creating a view or pushing when the room group or current user is
        // missing.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser() == null) {
            return;
        }
        LiveUser self = LiveRoomInfoManager.getInstance().getRoomInfoGroup().getCurrentUser();
        // The local view is created for the room and the current user before the push starts. The
        // push URL depends on livePlat, so different platforms use different URLs for the same
        // user.
        createLocalView(roomId, self.getUserId());
        startPush(self.getPushUrl(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getLivePlat()));
    }

    /**
     * 播放背景音乐（混音推出去）
     */
    private void sendBgmAction(String localPath, int volume) {
        // While streamView is null the BGM request is dropped.
        if (streamView == null) {
            return;
        }
        // The track is both mixed into the pushed audio and played locally, and the same volume is
        // then set on both paths.
        streamView.startAudioMixing(localPath);
        streamView.playBgm(localPath);
        streamView.setMixingVolume(volume);
        streamView.setBgmVolume(volume);
    }

    /**
     * 停止推流
     */
    private void stopAction() {
        // Mixing, BGM and playback are stopped in that order, and nothing happens when streamView
        // is null.
        if (streamView != null) {
            streamView.stopAudioMixing();
            streamView.stopBgm();
            streamView.stopPlayback();
        }
    }
}
