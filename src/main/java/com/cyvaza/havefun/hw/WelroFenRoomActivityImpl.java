package com.cyvaza.havefun.hw;

import com.cyvaza.common.live.sdk.hw.ui.liveroom.activity.WelroFenRoomActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

/**
 * 直播间Activity
 */
public class WelroFenRoomActivityImpl extends WelroFenRoomActivity {

    @Override
    public WelroFenRoomFragment getLiveRoomFragment() {
        // Created once and cached, so every call returns the same WelroFenRoomFragmentImpl.
        if (liveRoomFragment == null) {
            liveRoomFragment = new WelroFenRoomFragmentImpl();
        }
        return liveRoomFragment;
    }
}
