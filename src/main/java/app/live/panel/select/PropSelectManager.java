/*
 * Separate singleton with the same single-choice logic as GiftSelectManager over its own GiftProp
 * list, without index tracking or a list-change flag, and with unsynchronized methods.
 */
package app.live.panel.select;

import app.cache.ConfigBuilder;
import app.live.panel.model.GiftProp;

/**
 * 单选道具选择管理器
 */
public class PropSelectManager extends ConfigBuilder<GiftProp, PropSelectManager> {
    public static PropSelectManager instance;
    public GiftProp selectedGift;

    public static PropSelectManager getInstance() {
        if (instance == null) {
            instance = new PropSelectManager();
        }
        return instance;
    }

    public void selectGift(GiftProp gift) {
        selectedGift = gift;
        // Every item whose propId equals the chosen one is marked and all others are cleared; a
        // null gift only resets selectedGift.
        if (gift != null) {
            for (int i = 0; i < getItemCount(); i++) {
                if (!(getItem(i).getPropId().equals(gift.getPropId()))) {
                    getItem(i).setSelected(false);
                } else {
                    getItem(i).setSelected(true);
                }
            }
        }
    }

    public void clearSelection() {
        selectedGift = null;
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setSelected(false);
        }
    }

    public GiftProp getSelectedGift() {
        return selectedGift;
    }
}
