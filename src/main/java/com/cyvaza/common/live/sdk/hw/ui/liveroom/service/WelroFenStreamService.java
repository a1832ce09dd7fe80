/*
 * Runs the live-room stream engine inside an Android service that clients bind to through
 * LocalBinder. Each start command builds the stream player once, picking the agora-package player
 * when livePlat is 2 (the default) and the tencent-package player otherwise, attaches the matching
 * callback object, and restarts a HeartBeat session from the intent's room, user and sign extras.
 * Engine events are routed into four abstract hooks that subclasses implement, and audio levels
 * become local broadcasts for the seat UI. A PeriodicTimer made in onCreate and started by
 * startHeartbeat re-enters the room on each tick, and onDestroy releases everything and broadcasts
 * ACTION_STOP_STREAM.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.jump.IntentUtils;
import app.batch.factory.CommandJump;
import app.log.MageLog;
import app.util.CommonUtils;
import player.callback.MessageListener;
import player.core.base.LiveStreamView;
import app.live.engine.agora.LiveSnapshotPlayer;
import app.live.engine.agora.callback.AgoraPushCallback;
import app.live.engine.tencent.TencentSnapshotter;
import app.live.push.tencent.callback.PushCallback;
import app.welrofen.heartbeat.HeartBeat;
import app.live.room.info.LiveRoomInfoManager;
import lib.live.sdk.core.base.room.core.timer.PeriodicTimer;
import lib.live.sdk.core.base.room.core.timer.PeriodicTimerCallbacks;

/**
 * The type parameter lets a subclass name itself as T, so bound clients get the concrete service
 * type from LocalBinder.getService without their own cast.
 */
public abstract class WelroFenStreamService<T extends WelroFenStreamService> extends Service {

    /**
     * service log
     */
    public static String logTag = "WelroFenStreamService";

    /**
     * Channel for the foreground notification; it is only created on Android O and later.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "hw_live";

    /**
     * Action of the local broadcast sent from onDestroy, so in-process receivers learn that the
     * stream service has ended.
     */
    public static final String ACTION_STOP_STREAM = "stream_service_action_stop";

    /**
     * 视频流播放器
     */
    public LiveStreamView streamView;

    /**
     * binder返回的监听者
     */
    public LocalBinder binder = new LocalBinder();

    /**
     * Current heartbeat; replaced on every start command with a non-null intent and stopped in
     * release, so it is null before the first start and after release.
     */
    public HeartBeat heartbeatSession;

    /**
     * Created once in onCreate and idle until startHeartbeat configures and starts it; every start
     * command with a non-null intent stops it again.
     */
    public PeriodicTimer heartbeatTimer;

    /**
     * Handed out by onBind; it returns the service object itself, so callers invoke its public
     * methods directly.
     */
    public class LocalBinder extends Binder {

        public T getService() {
            // Unchecked cast that holds as long as the subclass passes its own type as T.
            return (T) WelroFenStreamService.this;
        }
    }

    /**
     * 监听器
     */
    public PushCallback nativeStreamCallback = new PushCallback() {

        // Used when livePlat is not 2. Routing: onMessage goes to onPlayStarted, onWarning and
        // onPushError to onPushStopped, onNotice and onPlayFailed to onPlayStopped, onCommand to
        // onPushStarted; message-with-code, volume and connection events are ignored.
        @Override
        public void onMessage(String streamID) {
            onPlayStarted(streamID);
        }

        @Override
        public void onWarning(String streamID) {
            onPushStopped(streamID);
        }

        @Override
        public void onMessageWithCode(String msg, int code, String streamId) {

        }

        @Override
        public void onNotice(String streamID) {
            onPlayStopped(streamID);
        }

        @Override
        public void onCommand(String streamID) {
            onPushStarted(streamID);
        }


        /**
         * 声音大小监听回调
         */
        @Override
        public void onAudioLevel(double volume, String uid) {
            // A negative seat index means the uid holds no seat, so nothing is broadcast.
            int mSeatPosition = LiveRoomInfoManager.getInstance().findSeatIndex(uid);
            if (mSeatPosition >= 0) {
                Intent intent = new Intent("com.hw.live.action.seat_updata_ui");
                intent.putExtra("targetSeatPosition", mSeatPosition);
                // Operation 2 goes out for any positive volume and 3 otherwise, so a volume of 0.0
                // sends 3 and 0.01 sends 2.
                if (volume > 0) {
                    intent.putExtra("seatUIOperation", 2);
                } else {
                    intent.putExtra("seatUIOperation", 3);
                }

                LocalBroadcastManager.getInstance(WelroFenStreamService.this).sendBroadcast(intent);
            }
        }

        @Override
        public void onAudioVolume(double volume, String uid) {

        }

        @Override
        public void onStreamConnected(String uid) {

        }

        @Override
        public void onPlayFailed(String streamID) {
            onPlayStopped(streamID);
        }

        @Override
        public void onPushError(String streamID) {
            onPushStopped(streamID);
        }
    };

    /**
     * Used when livePlat is 2; routes events to the same hooks as nativeStreamCallback and also
     * forwards onPlayStarted directly.
     */
    public AgoraPushCallback agoraStreamCallback = new AgoraPushCallback() {
        @Override
        public void onMessage(String streamID) {
            MageLog.errorWithTag(getLogTag(), "onPlaySuccess   " + streamID);
            onPlayStarted(streamID);
        }

        @Override
        public void onNotice(String streamID) {
            onPlayStopped(streamID);
        }

        @Override
        public void onWarning(String streamID) {
            MageLog.errorWithTag(getLogTag(), "onPushSuccess  " + streamID);
            // The outer-class qualifier picks the service hook over this callback's own
            // no-argument onPushStopped.
            WelroFenStreamService.this.onPushStopped(streamID);
        }

        @Override
        public void onCommand(String streamID) {
            onPushStarted(streamID);
        }

        @Override
        public void onPushPaused(boolean streamID) {
            // Only a true flag is logged; a false flag has no effect.
            if (streamID) {
                MageLog.error("JYLiveRoomScreenPresenter updataAgoraToken error: Token is over Invalid.");
            }
        }

        @Override
        public void onPushStopped() {

        }

        @Override
        public void onPlayStarted(String streamID) {
            // Without the outer qualifier this call would resolve to this callback's own
            // onPlayStarted and recurse without end.
            WelroFenStreamService.this.onPlayStarted(streamID);
        }

        @Override
        public void onPlayFailed(String streamID) {
            onPlayStopped(streamID);
        }

        @Override
        public void onMessageWithCode(String msg, int code, String streamId) {

        }

        /**
         * 声音大小监听回调
         */
        @Override
        public void onAudioLevel(double volume, String uid) {
            int mIndexPosition = LiveRoomInfoManager.getInstance().findSeatIndex(uid);

            if (mIndexPosition >= 0) {
                Intent intent = new Intent("com.hw.live.action.seat_updata_ui");
                intent.putExtra("targetSeatPosition", mIndexPosition);
                intent.putExtra("seatUIOperation", volume > 0 ? 2 : 3);
                LocalBroadcastManager.getInstance(WelroFenStreamService.this).sendBroadcast(intent);
            }
        }
    };

    /**
     * Every bind gets the same binder instance.
     */
    @Nullable
    @Override
    public IBinder
    onBind(Intent intent) {
        return binder;
    }

    /**
     * Listeners are detached before the reference is dropped so engine events stop reaching this
     * service; afterwards every stream method is a no-op until a start command builds a new
     * player.
     */
    private void releaseStreamView() {
        if (streamView != null) {
            streamView.setListener((MessageListener) null);
            streamView.clearListener();
            streamView = null;
        }
    }

    /**
     * 当创建服务时，会被调用
     */
    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Below Android O no channel is made and the service is not put in the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "嗨玩", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            // Goes to the foreground with notification id 1 and a notification built with no
            // content.
            startForeground(1, new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID).build());
        }
        // The numeric arguments go to PeriodicTimer unchanged; only onTick and onStop do any work.
        heartbeatTimer = new PeriodicTimer(this, 1
                , 500
                , new PeriodicTimerCallbacks.PeriodicTimerListener() {
            @Override
            public void onReset() {

            }

            @Override
            public void onTick() {
                // Room info is read again on every tick; if the group or host user is missing, or
                // the host remark is blank, the tick only logs and skips the jump.
                if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser() == null ||
                        CommonUtils.isBlank(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getRemark())) {
                    MageLog.error("房间信息丢失！！！");
                    return;
                }
                // The host user's remark is passed as the roomId parameter of the room-enter
                // command.
                CommandJump.forCommand("HW_LiveRoom_Enter").putParam("roomId", LiveRoomInfoManager.getInstance().getRoomInfoGroup().getHostUser().getRemark()).start(WelroFenStreamService.this);
            }

            @Override
            public void onClose() {

            }

            @Override
            public void onStop() {
                // Stops the timer and then the service, which leads to onDestroy and its stop
                // broadcast.
                getHeartbeatTimer(WelroFenStreamService.this).stop();
                stopSelf();
            }

            @Override
            public void onDismiss() {

            }
        });
    }


    /**
     * Returns null when no player exists, that is before the first start command or after release;
     * otherwise the new local view is tagged with the current room uid and bound to userId.
     */
    public View createLocalView(String roomId, String userId) {
        if (streamView != null) {
            View localView = streamView.createView(true);
            localView.setTag(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomUid());
            bindViewToStream(localView, userId);
            return localView;

        }
        return null;
    }

    public void bindViewToStream(View view, String userId) {
        if (streamView != null) {
            streamView.attachView(view, userId);
            streamView.enableView(true);
        }
    }

    public void startPush(String streamId) {
        if (streamView != null) {
            streamView.pushStream(streamId);
        }
    }

    public void startPlay(String streamId) {
        if (streamView != null) {
            streamView.playStream(streamId);
        }
    }


    /**
     * Returns null without a player; otherwise the remote view is tagged with the room user found
     * for mUId, and streamUrl is passed to showView as its stream id.
     */
    public View createRemoteView(String mUId, String streamUrl) {
        if (streamView != null) {
            View remoteView = streamView.createView(false);
            remoteView.setTag(LiveRoomInfoManager.getInstance().findUserById(mUId));
            showView(remoteView, streamUrl);
            return remoteView;
        }
        return null;
    }


    public void stopView() {
        if (streamView != null) {
            streamView.stopPlayback();
        }
    }

    public void showView(View view, String streamId) {
        if (streamView != null) {
            streamView.showRemoteView(streamId, view);
        }
    }

    public void setStreamUrlAndMode(String streamUrl, int mode) {
        if (streamView == null) {
            return;
        }
        // A blank URL keeps the player's current URL, but the mode is still applied.
        if (!CommonUtils.isBlank(streamUrl)) {
            streamView.setStreamUrl(streamUrl);
        }
        streamView.setMode(mode);
    }


    public void setVideoEnabled(boolean enable) {
        if (streamView != null) {
            streamView.setVideoEnabled(enable);
        }
    }

    public void setStreamOption(String option, boolean mute) {
        if (streamView != null) {
            streamView.setStreamOption(option, mute);
        }
    }

    /**
     * The player and heartbeat session are set to null, so a second call skips them; the timer is
     * stopped but kept so startHeartbeat can run it again.
     */
    public void release() {
        releaseStreamView();
        if (heartbeatSession != null) {
            heartbeatSession.stopBeating();
            heartbeatSession = null;
        }
        if (heartbeatTimer != null) {
            heartbeatTimer.stop();
        }
    }


    /**
     * 每次通过startService方法启动Service时都会被回调
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);

        // A null intent carries no extras, so nothing is set up and the superclass result is
        // returned.
        if (intent == null) {
            return result;
        }
        // Any running room-enter timer is stopped whenever a start command with an intent arrives.
        if (heartbeatTimer != null) {
            heartbeatTimer.stop();
        }


        /**
         * 初始化推流播放器
         */
        initStreamView(IntentUtils.getInt("livePlat", intent, 2)//直播平台
                , IntentUtils.getStringExtra("agoraToken", intent)//agola房间token
                , IntentUtils.getStringExtra("channelName", intent)//agola房间id
                , IntentUtils.getStringExtra("agoraUid", intent));//agola用户id

        /**
         *  初始化心跳包
         */
        String roomId = IntentUtils.getStringExtra("roomUid", intent);//房间唯一标识
        String userId = IntentUtils.getStringExtra("userId", intent);//用户id
        String sign = IntentUtils.getStringExtra("heartBeatSign", intent);//心跳包签名

        // The old session is stopped before it is replaced so only one heartbeat runs at a time.
        if (heartbeatSession != null) {
            heartbeatSession.stopBeating();
            heartbeatSession = null;
        }

        heartbeatSession = new HeartBeat(roomId, userId, sign);
        heartbeatSession.startBeating();

        return result;
    }

    @Override
    public void onDestroy() {
        release();
        // Sent after release, so receivers see the stream already torn down.
        Intent intent = new Intent(ACTION_STOP_STREAM);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        super.onDestroy();
    }


    private void initStreamView(int livePlat, String agoraToken, String channelName, String agoraUid) {
        // The player is built only once; later start commands keep the existing engine and ignore
        // new token, channel and uid extras.
        if (streamView == null) {
            if (livePlat == 2) {
                streamView = new LiveSnapshotPlayer(this);
            } else {
                streamView = new TencentSnapshotter(this);
            }

            streamView.enableEngine(true);
            streamView.setListener(getStreamCallback(livePlat));
            // Only the agora-package player joins a channel, using the token, channel name and uid
            // from the intent.
            if (livePlat == 2) {
                streamView.joinChannel(agoraToken, channelName, agoraUid);
            }
        }
    }

    /**
     * Uses the same livePlat test as initStreamView, so each player gets its own callback type.
     */
    private MessageListener getStreamCallback(int livePlat) {
        if (livePlat == 2) {
            return agoraStreamCallback;
        } else {
            return nativeStreamCallback;
        }
    }

    /**
     * Static accessor used by the timer's onStop listener.
     */
    public static PeriodicTimer getHeartbeatTimer(WelroFenStreamService self) {
        return self.heartbeatTimer;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Does nothing while the timer is null; each call reconfigures the timer with the given room,
     * user and sign before starting it.
     */
    public void startHeartbeat(String roomId, String userId, String sign) {
        if (heartbeatTimer != null) {
            heartbeatTimer.configure(roomId, userId, sign);
            heartbeatTimer.start();
        }
    }

    /**
     * Hooks that every subclass implements; each receives the stream id from whichever callback is
     * active.
     */
    public abstract void onPushStarted(String streamID);
    public abstract void onPushStopped(String streamID);
    public abstract void onPlayStarted(String streamID);
    public abstract void onPlayStopped(String streamID);
}
