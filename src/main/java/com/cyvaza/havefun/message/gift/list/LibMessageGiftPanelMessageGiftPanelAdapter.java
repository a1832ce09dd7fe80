/*
 * Sets up the message gift panel with two areas, a gift area and a backpack area, each one a
 * GiftAreaHolder built for its own GiftType.
 */
package com.cyvaza.havefun.message.gift.list;

import syvelio.framework.activity.MageActivity;

import com.cyvaza.common.live.sdk.panel.panels.gifts.list.GiftType;
import com.cyvaza.havefun.message.gift.LibMessageGiftPanelAdapter;

import live.gift.ui.GiftAreaHolder;

/**
 * 消息里的礼物面板的Adapter
 */
public class LibMessageGiftPanelMessageGiftPanelAdapter extends LibMessageGiftPanelAdapter {

    public LibMessageGiftPanelMessageGiftPanelAdapter(MageActivity mageActivity, boolean notWifi) {
        super();
        // Whatever the superclass put in items is cleared first, leaving exactly these two entries
        // in this order.
        this.items.clear();
        this.items.add(new GiftAreaHolder(mageActivity, GiftType.GIFT));
        this.items.add(new GiftAreaHolder(mageActivity, GiftType.BACKPACK));
    }
}
