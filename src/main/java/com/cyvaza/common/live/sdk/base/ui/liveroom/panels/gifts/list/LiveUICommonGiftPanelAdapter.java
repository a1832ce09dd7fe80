/*
 * Sets up the gift panel with two areas, gifts first and backpack second. It clears the inherited
 * items first, so only these two remain, in that order.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.list;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.LiveUIBaseGiftPanelAdapter;
import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;

import live.gift.area.GiftAreaHolder;

public class LiveUICommonGiftPanelAdapter extends LiveUIBaseGiftPanelAdapter {
    public LiveUICommonGiftPanelAdapter(LiveRoomFragment fragment, boolean needRefreshFragment) {
        super();
        items.clear();
        items.add(new GiftAreaHolder(fragment, GiftType.GIFT));
        items.add(new GiftAreaHolder(fragment, GiftType.BACKPACK));
    }
}
