/*
 * Base fragment for a live room that owns the room presenter and tracks whether the network is up.
 * Once its view exists it asks for storage, audio and phone-state permissions, and only when all
 * are granted does it call onPermissionsGranted, then create the presenter and enqueue its open
 * task. Unless setPresenter was used, getPresenter() is null before that, so events reaching
 * handleLiveEvent are dropped, not queued. Connectivity broadcasts drive onNetworkChanged, which
 * reports each online or offline transition through onConnectionChanged.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import permission.model.PermissionRequest;
import app.util.NetworkUtils;

import com.cyvaza.common.live.protocol.events.LiveEvent;
import com.cyvaza.common.live.protocol.model.LiveUser;
import com.cyvaza.common.live.sdk.base.ui.framework.fragment.BaseFragment;
import com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity;

import app.live.presenter.RoomPresenter;
import live.room.config.LiveRoomConfig;
import live.ui.sdk.LiveUISdk;

/**
 * Description : 直播间抽象类
 */

public abstract class LiveRoomFragment<ActivityImpl extends LiveRoomActivity,
        FragmentImpl extends LiveRoomFragment,
        LiveRoomPresenterImpl extends RoomPresenter> extends BaseFragment {


    // 主播间逻辑进程
    public LiveRoomPresenterImpl presenter;

    // 房间参数配置
    public LiveRoomConfig roomConfig;


    // 网络连接状态
    public boolean connected = true;


    /**
     * 停止主播间逻辑
     */
    public void refresh() {
        // Throws NullPointerException if called before a presenter is created or set.
        getPresenter().stopPresenter();
    }

    public LiveRoomPresenterImpl getPresenter() {
        return presenter;
    }

    /**
     * A presenter set before permissions are granted is replaced in onAllGranted.
     */
    public void setPresenter(LiveRoomPresenterImpl presenter) {
        this.presenter = presenter;
    }


    /**
     * 设置主播间的参数
     */
    public abstract LiveRoomConfig provideRoomConfig();

    /**
     * 获取房间参数配置
     */
    public LiveRoomConfig getRoomConfig() {
        return roomConfig;
    }

    /**
     * 获取当前的activity
     */
    public abstract ActivityImpl getHostActivity();

    /**
     * 获取当前的fragment
     */
    public abstract FragmentImpl getHostFragment();

    /**
     * 创建主播间中介者
     */
    public abstract LiveRoomPresenterImpl createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before the view exists, so early broadcasts find getView() null and post
        // nothing.
        super.onCreate(savedInstanceState);
        // 网络状态监听广播
        registerBroadcastActions("android.net.conn.CONNECTIVITY_CHANGE");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view asks again and, if granted, builds a
        // new presenter.
        requestPermissions();
    }

    @Override
    public void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // 网络状态相关的广播
        if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            onNetworkChanged();
        }
    }

    /**
     * 申请运行时权限
     */
    private void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,  // 存储权限
                Manifest.permission.WRITE_EXTERNAL_STORAGE, // 存储权限
                Manifest.permission.RECORD_AUDIO,           // 录音权限
                Manifest.permission.READ_PHONE_STATE        // 电话状态权限
        };
        // onDenied is empty; with setFinishOnDenied(true), any response to a denial is left to the
        // request and checkPermission.
        PermissionRequest request = new PermissionRequest(permissions) {
            @Override
            public void onDenied(String[] deniedPermissions) {
            }

            @Override
            public void onAllGranted() {
                // onPermissionsGranted runs first, so subclass code there cannot use the new
                // presenter yet.
                onPermissionsGranted();
                presenter = createPresenter();
                presenter.enqueueOpenTask();
            }
        };
        request.setFinishOnDenied(true);
        checkPermission(request);
    }

    /**
     * 权限审核完毕后的事件
     */
    public abstract void onPermissionsGranted();


    /**
     * 分发消息
     */
    public abstract void dispatchMessage(String action, String content);

    /**
     * 处理事件总入口
     *
     * @param eventJson 事件内容
     */
    public void handleLiveEvent(LiveEvent eventJson) {
        // A null event is ignored; if any excluded user's id equals the current uid, the method
        // returns and the presenter never sees the event.
        if (eventJson != null) {
            // 如果当前用户在该事件过滤名单内，则过滤掉
            for (LiveUser u : eventJson.getExcludeUsers()) {
                if (u.getUserId().equals(LiveUISdk.getCurrentInstance().getUserManager().getCurrentUid())) {
                    return;
                }
            }
            if (getPresenter() != null) {
                getPresenter().onLiveEvent(eventJson);
            }
        }
    }

    /**
     * connected starts true, so onConnectionChanged fires only on real transitions. The first
     * callback while online does nothing. Synchronized so overlapping broadcasts cannot both flip
     * the flag. Any exception is logged.
     */
    private synchronized void onNetworkChanged() {
        try {
            // Example: the broadcasts online, offline, offline, online call onConnectionChanged on
            // the second and fourth only.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (!connected) {
                    connected = true;
                    // connected is set before the callback, so an override can read it to tell
                    // which way the state went.
                    onConnectionChanged();
                    // Without a view no delayed call is posted; when the call fires after 2500 ms,
                    // the presenter is fetched again and skipped if null.
                    if (getView() != null) {
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 网络恢复后延迟通知 Presenter
                                if (getPresenter() != null) {
                                    getPresenter().onPanelCreated();
                                }
                            }
                        }, 2500);
                    }

                }
            } else {
                if (connected) {
                    connected = false;
                    onConnectionChanged();
                }
            }
        } catch (Exception e) {
            // If onConnectionChanged throws, connected has already flipped, so no delayed call is
            // posted and later broadcasts in that state do not retry it.
            Log.w("LiveRoomFragment", "onNetworkChanged failed", e);
        }
    }

    /**
     * 网络连接状态变更的方法
     */
    public void onConnectionChanged() {

    }

    /**
     * 设置主播间的UI
     */
    public abstract void onRoomDestroyed();

    /**
     * 设置当前的点击事件和一些其他回调
     */
    public abstract void onRoomJoined();


    /**
     * 设置当前主播间所使用的数据
     */
    public abstract void onRoomInitialized();

    /**
     * 设置当前的主播间的时钟
     */
    public abstract void onRoomLeft();
}
