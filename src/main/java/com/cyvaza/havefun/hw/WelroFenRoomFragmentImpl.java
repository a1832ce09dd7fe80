/*
 * Supplies the live-room fragment used by WelroFenRoomActivityImpl; each provideRoomConfig call
 * builds a new LiveRoomConfig and has LiveTriggerConfigurator fill it from the host activity
 * before returning it.
 */
package com.cyvaza.havefun.hw;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

import live.ui.trigger.LiveTriggerConfigurator;
import live.room.config.LiveRoomConfig;

public class WelroFenRoomFragmentImpl extends WelroFenRoomFragment {

    @Override
    public LiveRoomConfig provideRoomConfig() {
        LiveRoomConfig config = new LiveRoomConfig();
        LiveTriggerConfigurator.applyTriggers(getHostActivity(), config);
        return config;
    }

    @Override
    public void dispatchMessage(String method, String body) {

    }
}
