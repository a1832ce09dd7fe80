/*
 * Connects the room lifecycle callbacks to a LinkMicPresenter. Initialization enqueues a state
 * task built from the current room id and the open flag. Leaving enqueues a destroy task. The
 * destroyed callback detaches the presenter, clears it and finishes the host activity. Room id and
 * host status come from the LiveRoomInfoManager singleton, which is read fresh on every call.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment;

import android.text.TextUtils;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomActivity;

import app.log.MageLog;
import app.live.room.info.LiveRoomInfoManager;
import app.live.hw.linkmic.LinkMicPresenter;
import live.room.manager.LiveRoomManager;

public abstract class WelroFenRoomFragment extends WelroFenRoomContainerFragment<WelroFenRoomActivity,
        WelroFenRoomFragment, LinkMicPresenter> {
    public static final String TAG = "WelroFenRoomFragment";

    /**
     * The presenter is null after onRoomDestroyed has run, so a leave arriving after that enqueues
     * nothing.
     */
    private void releaseRoom(){
        //销毁流程
        if (getPresenter() != null) {
            getPresenter().enqueueDestroyTask();
        }
    }

    @Override
    public void onRoomDestroyed() {
        MageLog.debugWithTag(TAG, "liveRoom destroy completed!");
        if (getPresenter() != null) {
            // Detaches before clearing the field, so the presenter drops its link to this fragment
            // while the fragment still holds it.
            getPresenter().detachFragment();
            setPresenter(null);
        }

        if (getHostActivity() != null) {
            // Finishing the host closes the room screen. This is skipped when the fragment is no
            // longer attached.
            getHostActivity().finish();
        }
    }

    @Override
    public void onRoomInitialized() {
        MageLog.debugWithTag(TAG, "liveRoom init completed!");
        //初始化流程
        if (getPresenter() != null) {
            // With no room info loaded, this passes "" and false.
            getPresenter().enqueueStateTask(getRoomId(), isLiveRoomOpen());
        }
    }

    @Override
    public void onRoomJoined() {
        MageLog.debugWithTag(TAG, "liveRoom join completed!");
    }

    @Override
    public void onRoomLeft() {
        MageLog.debugWithTag(TAG, "liveRoom leave completed!");
        releaseRoom();
    }

    public String getRoomId() {
        // Returns "" instead of null whenever the info group, the room info or its id is missing
        // or empty, so callers always get a non-null string.
        return LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null
                || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null
                || TextUtils.isEmpty(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId())
                ? "" : LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId();
    }

    public boolean isLiveRoomOpen() {
        // Uses the same three guards as getRoomId. Example: an empty room id gives false even when
        // the current user is the host.
        if (LiveRoomInfoManager.getInstance().getRoomInfoGroup() == null
                || LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo() == null
                || TextUtils.isEmpty(LiveRoomInfoManager.getInstance().getRoomInfoGroup().getRoomInfo().getRoomId())) {
            return false;
        }
        return LiveRoomInfoManager.getInstance().isHostSelf();

    }

    @Override
    public LinkMicPresenter createPresenter() {
        return new LinkMicPresenter(this);
    }

    @Override
    public WelroFenRoomActivity getHostActivity() {
        // Null once the fragment is detached. The cast assumes the host is an WelroFenRoomActivity.
        return (WelroFenRoomActivity) getActivity();
    }

    @Override
    public WelroFenRoomFragment getHostFragment() {
        return this;
    }

    /**
     * 直播间 Activity（同 getHostActivity）
     */
    public WelroFenRoomActivity getLiveActivity() {
        return getHostActivity();
    }

    /**
     * 本房间的礼物/背包管理（房间 Presenter 创建部件时初始化），初始化前为 null
     */
    public LiveRoomManager getManageHelper() {
        // Returns the shared manager only while it is bound to this exact fragment. It returns
        // null before binding, or once another fragment is bound.
        return LiveRoomManager.getInstance().getRoomFragment() == this ? LiveRoomManager.getInstance() : null;
    }
}
