/*
 * Hosts a live room: onCreate sets the base layout, applies the subclass's layout and style ids,
 * inserts the subclass's fragment, and starts listening for room IM broadcasts and screenshots.
 * Room-deleted, kicked-out and force-offline broadcasts become locally built events, and custom IM
 * messages arrive through imReceiver; both paths end in the fragment's handleLiveEvent. Back
 * presses go to the presenter's onRoomClosed, and screenshot detection runs only between onResume
 * and onPause.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvaza.common.live.R;
import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.events.common.CommonForAllPageEvent;
import com.cyvaza.common.live.protocol.events.matchmaker.JYLiveMatchCommonLayerEvent;
import com.cyvaza.common.live.sdk.base.ui.framework.activity.BaseActivity;
import com.cyvaza.common.live.sdk.base.ui.framework.receiver.IMBroadcastReceiver;
import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;

import app.screenshot.ScreenShotMonitor;
import app.screenshot.model.ScreenshotInfo;
import app.ui.ActivityStyleUtil;
import live.protocol.LiveMessageBuilder;
import live.ui.sdk.LiveUISdk;

public abstract class LiveRoomActivity<LiveRoomFragmentImpl extends LiveRoomFragment> extends BaseActivity {

    /**
     * 广播接收器
     */
    public IMBroadcastReceiver imReceiver = new IMBroadcastReceiver() {
        /**
         * 收到直播事件，转交给 Activity 处理
         * @param eventJson 事件
         * @param text      消息内容
         */
        @Override
        public void onLiveEvent(LiveEvent eventJson, String text) {
            // The message text lands in onLiveEvent's userId parameter, which that method does not
            // read.
            LiveRoomActivity.this.onLiveEvent(eventJson, text);
        }

        /**
         * 是否处理该事件
         *
         * @param event 事件
         * @return true：处理该事件
         */
        @Override
        public boolean shouldHandle(LiveEvent event) {
            // Every event is accepted here; users are excluded later, in the fragment's
            // handleLiveEvent.
            return true;
        }

        // This base class does nothing with match common layer or all-page events.
        @Override
        public void onMatchCommonLayerEvent(JYLiveMatchCommonLayerEvent event) {

        }

        @Override
        public void onCommonForAllPageEvent(CommonForAllPageEvent event) {

        }
    };

    @Override
    public void releaseResources() {
        // Undoes the registration made in onCreate; otherwise LocalBroadcastManager would keep
        // holding imReceiver and, through it, this activity.
        super.releaseResources();
        // 注销广播
        LocalBroadcastManager.getInstance(this).unregisterReceiver(imReceiver);
    }

    @Override
    public void onBroadcastReceived(String action, Intent intent) {
        // Only the three actions registered in onCreate are acted on; any other action ends after
        // BaseActivity's own handling.
        super.onBroadcastReceived(action, intent);
        // 房间被删除
        if ("com.cyvaza.common.live.im.chatroom_deleted".equals(action)) {
            if (getLiveRoomFragment() != null) {
                // Falls back to "hylive" while the fragment has no presenter yet, for example
                // before its permissions are granted.
                String liveType = "hylive";
                if (null != getLiveRoomFragment().getPresenter()) {
                    liveType = getLiveRoomFragment().getPresenter().getModuleName();
                }
                // The locally built close event goes through handleLiveEvent like IM events, so it
                // still passes the exclude-user check and needs a presenter to have any effect.
                getLiveRoomFragment().handleLiveEvent(LiveMessageBuilder.buildAnchorCloseEvent(liveType));
            }
        }
        // 被踢出
        else if ("com.cyvaza.common.live.im.kicked_out".equals(action)) {
            if (getLiveRoomFragment() != null) {
                String liveType = "hylive";
                if (null != getLiveRoomFragment().getPresenter()) {
                    liveType = getLiveRoomFragment().getPresenter().getModuleName();
                }
                getLiveRoomFragment().handleLiveEvent(LiveMessageBuilder.buildForceOfflineEvent(liveType));
            }
        } else if ("com.cyvaza.common.live.im.force_offline".equals(action)) {
            // Forced offline takes the same force-offline event path as being kicked out.
            if (getLiveRoomFragment() != null) {
                String liveType = "hylive";
                if (null != getLiveRoomFragment().getPresenter()) {
                    liveType = getLiveRoomFragment().getPresenter().getModuleName();
                }
                getLiveRoomFragment().handleLiveEvent(LiveMessageBuilder.buildForceOfflineEvent(liveType));
            }
        }
    }

    /**
     * super.onBackPressed is not called, so back never finishes the activity here; with no
     * fragment or presenter it does nothing.
     */
    @Override
    public void onBackPressed() {
        // 执行退出房间逻辑
        if (getLiveRoomFragment() != null && getLiveRoomFragment().getPresenter() != null) {
            getLiveRoomFragment().getPresenter().onRoomClosed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the fragment transaction, which targets live_ui_base_container in this
        // layout; commitAllowingStateLoss lets that replace run even after state is saved, though
        // it is then not restored.
        setContentView(R.layout.live_ui_base_live_room_activity);

        int layoutId = getLayoutResId();
        int styleId = getStyleResId();
        ActivityStyleUtil.apply(this, layoutId, styleId);

        // 插入直播间 Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.live_ui_base_container, getLiveRoomFragment()).commitAllowingStateLoss();

        // 注册广播监听器
        registerBroadcastActions(
                "com.cyvaza.common.live.im.chatroom_deleted",
                "com.cyvaza.common.live.im.kicked_out",
                "com.cyvaza.common.live.im.force_offline"
        );

        // 消息广播接收器
        IntentFilter filter = new IntentFilter();
        // Only custom messages reach imReceiver; the room actions above go to onBroadcastReceived.
        filter.addAction("com.cyvaza.common.live.im.msg_custom");
        LocalBroadcastManager.getInstance(this).registerReceiver(imReceiver, filter);


        // 截屏弹礼物卡
        screenKeeper = ScreenShotMonitor.create(this);
        screenKeeper.setListener(new ScreenShotMonitor.ScreenShotListener() {
            @Override
            public void onScreenshot(ScreenshotInfo screenshotInfo) {
                // Each detected screenshot opens the gift panel over this activity with fixed
                // source arguments.
                LiveUISdk.getCurrentInstance().getGiftPanelManager().showGiftPanel(LiveRoomActivity.this, "screen_keep", "", "live_1101");
            }
        });
    }

    /**
     * 截屏监听器
     */
    public ScreenShotMonitor screenKeeper;


    @Override
    public void onPause() {
        super.onPause();
        if (null != screenKeeper) {
            screenKeeper.stop();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != screenKeeper) {
            // Restarted on each resume and stopped on each pause, so screenshots count only while
            // the room is in the foreground.
            screenKeeper.start();
        }

    }

    /**
     * 分发消息到Fragment
     *
     * @param action
     * @param userId
     */
    public void dispatchToFragment(String action, String userId) {
        if (getLiveRoomFragment() != null) {
            getLiveRoomFragment().dispatchMessage(action, userId);
        }
    }

    /**
     * 收到事件
     *
     * @param eventJson 事件对象
     * @param userId    消息用户
     */
    public void onLiveEvent(LiveEvent eventJson, String userId) {
        // userId is unused; if no fragment is returned, the event is dropped.
        if (getLiveRoomFragment() != null) {
            getLiveRoomFragment().handleLiveEvent(eventJson);
        }
    }

    /**
     * 获取直播间Fragment
     */
    public abstract LiveRoomFragmentImpl getLiveRoomFragment();

    /**
     * Read once in onCreate and passed, with getStyleResId, to ActivityStyleUtil.apply.
     */
    public abstract int getLayoutResId();

    public abstract int getStyleResId();
}
