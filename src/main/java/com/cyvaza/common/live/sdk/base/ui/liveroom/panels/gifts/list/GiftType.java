/*
 * The two item kinds the gift panel can show, each with a fixed label used in log output.
 */
package com.cyvaza.common.live.sdk.base.ui.liveroom.panels.gifts.list;

public enum GiftType {

    GIFT("礼物"),
    BACKPACK("背包");

    private String label;

    public String getLabel() {
        return label;
    }

    GiftType(String label) {
        this.label = label;
    }
}
