/*
 * Keeps a live room's collect state and header icon in step with the server. queryCollectStatus
 * hands the server's isFollowRoom value to the IndexCallback. updateCollectStatus sends a follow
 * or cancel request and publishes the result as a local broadcast, which refreshReceiver,
 * registered in the constructor, turns into a new state and icon. applyCollectState sets the icon
 * and, when the room is not collected, schedules a reminder that reaches the room presenter after
 * ten seconds unless the room is collected by then. setCollectIcon must come before
 * applyCollectState, and release unregisters the receiver and cancels the reminder.
 */
package app.live.hwroom.avatar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.live.response.HttpRequest;
import app.live.response.LiveResponseProxy;
import app.live.response.RequestFactory;
import app.welrofen.common.LiveEventFactory;
import app.live.hw.linkmic.LinkMicPresenter;
import app.report.listener.IndexCallback;

import app.util.ContextUtils;
import app.util.JsonUtils;

import com.cyvaza.common.live.hw.ui.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import org.json.JSONObject;

public class RoomCollectPresenter {

    public static final int STATE_NOT_COLLECTED = 0;
    public static final int STATE_COLLECTED = 1;

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    public static final int MODE_DEFAULT = 1;
    /**
     * Read by promptRunnable when it runs, so collecting within the ten-second delay suppresses
     * the reminder.
     */
    public int collectState = STATE_NOT_COLLECTED;
    public LinkMicPresenter roomHolder;

    public ImageView collectIcon;

    public IndexCallback eventSink;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds the presenter; release sets it to null.
     */
    public Handler handler = new Handler();

    /**
     * 未收藏时的收藏提示
     */
    public Runnable promptRunnable = new Runnable() {
        @Override
        public void run() {
            // The prompt is sent only while a room presenter is held and the room is not collected.
            if (roomHolder != null && collectState == STATE_NOT_COLLECTED) {
                LiveEvent event = LiveEventFactory.createSecretaryMsg("谢谢你陪我，记得点下收藏哦", "收藏", "hw_live_1170", MODE_DEFAULT);

                // Builds a message event with a prompt text and passes it to the room presenter's
                // onLiveEvent.
                roomHolder.onLiveEvent(event);
            }
        }
    };

    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Does nothing until setCollectIcon has been called, and nothing once the icon fails
            // ContextUtils.isViewInvalid.
            if (collectIcon != null && !ContextUtils.isViewInvalid(collectIcon)) {
                // Only a status of 1 changes anything: type TYPE_FIRST (0) marks the room
                // collected and any other type marks it not collected. Missing extras default to
                // 0, so a missing status is ignored and a missing type counts as TYPE_FIRST.
                if (action.equals("hw_live_refresh_collection_action")) {
                    int status = intent.getIntExtra("hw_live_refresh_collection_status", 0);
                    int type = intent.getIntExtra("hw_live_refresh_collection_type", 0);
                    if (status == 1) {
                        if (type == TYPE_FIRST) {
                            setCollectState(STATE_COLLECTED);
                            setCollectIconRes(R.drawable.live_ui_live_room_header_collected_icon);
                        } else {
                            setCollectState(STATE_NOT_COLLECTED);
                            setCollectIconRes(R.drawable.live_ui_live_room_header_no_collect_icon);
                        }
                    }
                }
            }
        }
    };

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this app
     * process, such as refreshReceiver, get it.
     */
    private void sendCollectBroadcast(WelroFenRoomFragment fragment, int status, int type) {
        Intent intent = new Intent("hw_live_refresh_collection_action");
        intent.putExtra("hw_live_refresh_collection_status", status);
        intent.putExtra("hw_live_refresh_collection_type", type);
        LocalBroadcastManager.getInstance(fragment.getHostActivity()).sendBroadcast(intent);
    }

    public RoomCollectPresenter(LinkMicPresenter roomPresenter) {
        this.roomHolder = roomPresenter;
        registerReceiver(roomPresenter);
    }

    public void setCollectIconRes(int res) {
        collectIcon.setBackgroundResource(res);
    }

    public void setCollectState(int newState) {
        collectState = newState;
    }

    public void setCollectIcon(ImageView collectIcon) {
        this.collectIcon = collectIcon;
    }

    /**
     * Unregisters the receiver and cancels a pending reminder; the handler is then null, so
     * applyCollectState must not run afterwards.
     */
    public void release() {
        if (roomHolder != null) {
            LocalBroadcastManager.getInstance(roomHolder.getFragment().getHostActivity()).unregisterReceiver(refreshReceiver);
        }
        if (handler != null && promptRunnable != null) {
            handler.removeCallbacks(promptRunnable);
            this.handler = null;
        }
    }

    /**
     * 注册广播
     */
    public void registerReceiver(LinkMicPresenter roomPresenter) {
        if (roomPresenter == null) {
            return;
        }
        if (roomPresenter.getFragment() == null) {
            return;
        }
        if (roomPresenter.getFragment().getHostActivity() == null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("hw_live_refresh_collection_action");
        LocalBroadcastManager.getInstance(roomPresenter.getFragment().getHostActivity()).registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Sets only the icon, not collectState; in the not collected case the reminder is posted after
     * 1000 * 10 = 10000 ms. collectIcon must already be set.
     */
    public void applyCollectState(int collectState) {
        if (collectState == STATE_NOT_COLLECTED) {
            collectIcon.setBackgroundResource(R.drawable.live_ui_live_room_header_no_collect_icon);
            handler.postDelayed(promptRunnable, 1000 * 10);
        } else {
            collectIcon.setBackgroundResource(R.drawable.live_ui_live_room_header_collected_icon);
        }
    }

    public void setEventSink(IndexCallback eventSink) {
        this.eventSink = eventSink;
    }

    public void setIconVisible(boolean visible) {
        if (ContextUtils.isViewInvalid(collectIcon)) {
            return;
        }
        if (visible) {
            collectIcon.setVisibility(View.VISIBLE);
        } else {
            collectIcon.setVisibility(View.GONE);
        }
    }

    public int getCollectState() {
        return collectState;
    }

    /**
     * Posts the room uid and hands isFollowRoom from the response to eventSink, which must be set
     * beforehand; errors go only to the base handler.
     */
    public void queryCollectStatus(final WelroFenRoomFragment fragment, String roomUid) {
        HttpRequest httpRequest = RequestFactory.newPost("hwroom/api/relation/user/room/query_attention")
                .bind(fragment)
                .addParam("room_uid", roomUid)
                .setRequestDesc("收藏直播间/取消收藏直播间");
        httpRequest.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                int isFollowRoom = JsonUtils.getInt("isFollowRoom", response);
                eventSink.onIndexSelected(isFollowRoom);
            }

            @Override
            public void onError(int returnCode, String errorMsg) {
                super.onError(returnCode, errorMsg);
            }
        });
    }

    /**
     * type is sent as the request parameter and echoed into the broadcast, so the receiver's
     * TYPE_FIRST check picks the icon, while isModified becomes the broadcast status; nothing is
     * sent once the fragment's host activity is gone.
     */
    public void updateCollectStatus(final WelroFenRoomFragment fragment, String roomUid, final int type) {
        HttpRequest httpRequest = RequestFactory.newPost("hwroom/api/relation/user/room/follow_cancel")
                .bind(fragment)
                .addParam("room_uid", roomUid)
                .addParam("type", String.valueOf(type))
                .setRequestDesc("收藏直播间/取消收藏直播间");
        httpRequest.send(new LiveResponseProxy() {
            @Override
            public void onSuccess(HttpRequest request, JSONObject response) {
                final int isModified = JsonUtils.getInt("isModified", response);
                if (fragment.getHostActivity() == null) {
                    return;
                }
                sendCollectBroadcast(fragment, isModified, type);
            }

            @Override
            public void onError(int returnCode, String errorMsg) {
                super.onError(returnCode, errorMsg);
            }
        });
    }
}
