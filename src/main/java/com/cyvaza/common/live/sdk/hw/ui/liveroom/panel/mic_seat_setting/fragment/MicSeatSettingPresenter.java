/*
 * Sends hug-on, hug-off and mute actions for a sub page through MicSeatActionApi and handles the
 * EventCallback replies. onFail, onChangeState and onGift reload the page's list. onOpen, onPlay
 * and onIgnore show their tag as a toast when it is not empty.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.fragment;

import android.widget.Toast;

import app.report.listener.EventCallback;
import live.mic.api.MicSeatActionApi;

/**
 * 连麦管理子页的麦位操作：抱人上麦、抱人下麦、禁麦/解麦；成功后刷新子页列表，失败时提示服务端消息
 */
public class MicSeatSettingPresenter implements EventCallback {

    public HWMicSeatSettingSubManagerPageFragment page;

    /**
     * Replies from this api come back to this presenter's EventCallback methods.
     */
    public MicSeatActionApi actionApi = new MicSeatActionApi(this);

    public MicSeatSettingPresenter(HWMicSeatSettingSubManagerPageFragment page) {
        this.page = page;
    }

    /**
     * 抱人上麦，seatNo 为 "-1" 时由服务端选空麦位
     */
    public void putOnMic(HWMicSeatSettingSubManagerPageFragment fragment, int platformType, String userId, String seatNo) {
        // The room id is read from the fragment argument, not from the stored page.
        actionApi.hugOnPusher(fragment, fragment.getRoomId(), userId, seatNo);
    }

    public void takeOffMic(HWMicSeatSettingSubManagerPageFragment fragment, int platformType, String userId) {
        actionApi.hugOffPusher(fragment, fragment.getRoomId(), userId);
    }

    public void setMicState(HWMicSeatSettingSubManagerPageFragment fragment, int platformType, String userId, int state) {
        actionApi.muteSeat(fragment, fragment.getRoomId(), userId, state);
    }

    /**
     * A null or empty message shows nothing.
     */
    private void showError(String msg) {
        if (msg != null && !msg.isEmpty()) {
            page.showToast(msg, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onOpen(String tag) {
        showError(tag);
    }

    @Override
    public void onPlay(String tag) {
        showError(tag);
    }

    @Override
    public void onFail(String tag) {
        // Like onChangeState and onGift, this refetches the whole list for the page's current
        // type.
        page.loadList();
    }

    @Override
    public void onChangeState(String tag, int state) {
        page.loadList();
    }

    @Override
    public void onGift(String tag) {
        page.loadList();
    }

    @Override
    public void onIgnore(String tag) {
        showError(tag);
    }
}
