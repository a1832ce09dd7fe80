package com.cyvaza.common.live.sdk.hw.ui.liveroom.activity;

import com.cyvaza.common.live.sdk.base.ui.liveroom.activity.LiveRoomActivity;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.fragment.WelroFenRoomFragment;

/**
 * 语音房 Activity：承载一个 WelroFenRoomFragment，由具体实现类创建该 Fragment
 */
public abstract class WelroFenRoomActivity extends LiveRoomActivity<WelroFenRoomFragment> {

    /**
     * 直播间 Fragment，由 getLiveRoomFragment 创建一次
     */
    public WelroFenRoomFragment liveRoomFragment;

    /**
     * No extra layout over the base room layout.
     */
    @Override
    public int getLayoutResId() {
        return 0;
    }

    /**
     * No extra style over the activity theme.
     */
    @Override
    public int getStyleResId() {
        return 0;
    }

    /**
     * 页面仍在前台可用（未结束、未销毁）
     */
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }
}
