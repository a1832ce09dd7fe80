/*
 * Two kinds of gift page, gift list and backpack, each carrying a display label used in the
 * pager's log output.
 */
package com.cyvaza.common.live.sdk.panel.panels.gifts.list;

public enum GiftType {


    GIFT("礼物"),

    BACKPACK("背包");

    public String label;

    GiftType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
