/*
 * Builds the gift panel's two pages, a gift list holder followed by a backpack holder, each
 * created for the live room fragment with its GiftType.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

import com.cyvaza.common.live.sdk.base.ui.liveroom.fragment.LiveRoomFragment;
import com.cyvaza.common.live.sdk.panel.panels.gifts.LibGiftPanelAdapter;

import live.gift.area.GiftAreaHolder;

/**
 * 礼物面板
 */
public class LibGiftPanelGiftPanelAdapter extends LibGiftPanelAdapter {

    /**
     * Clearing pages first leaves exactly these two holders, gift list at index 0 and backpack at
     * index 1.
     */
    public LibGiftPanelGiftPanelAdapter(LiveRoomFragment fragment, boolean refresh) {
        // 添加页面
        pages.clear();
        //礼物列表页面
        GiftAreaHolder giftAreaHolder = new GiftAreaHolder(fragment, GiftType.GIFT);
        pages.add(giftAreaHolder);
        //背包页面
        GiftAreaHolder backpackAreaHolder = new GiftAreaHolder(fragment, GiftType.BACKPACK);
        pages.add(backpackAreaHolder);
    }
}
