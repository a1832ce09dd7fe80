/*
 * Base for the mic-seat management sub pages. It reads the page type, anchor id and room id from
 * the fragment's arguments, and missing arguments give type 0 and empty ids.
 */
package com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.fragment;

import android.os.Bundle;

import com.cyvaza.common.live.sdk.base.ui.framework.fragment.BaseFragment;
import com.cyvaza.common.live.sdk.hw.ui.liveroom.panel.mic_seat_setting.HWMicSeatSettingManagerPanel;

/**
 * 连麦管理面板的子页基类：页类型、主播ID、直播间ID来自面板写入的参数
 */
public abstract class HWMicSeatSettingBasePageFragment extends BaseFragment {

    /**
     * 子页类型，0代表连麦管理，1代表申请列表，2代表抱人上麦
     */
    public int getSubPageType() {
        // The type key is a literal string here, while the id keys come from
        // HWMicSeatSettingManagerPanel constants. Whoever builds the arguments must use the same
        // spellings.
        Bundle args = getArguments();
        return args == null ? 0 : args.getInt("MIC_SEAT_SUBPAGE_TYPE", 0);
    }

    public String getAnchorId() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(HWMicSeatSettingManagerPanel.ANCHOR_ID_KEY, "");
    }

    public String getRoomId() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(HWMicSeatSettingManagerPanel.ROOM_ID_KEY, "");
    }
}
