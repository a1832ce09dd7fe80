/*
 * Process-wide single-choice selection over a GiftProp list held by ConfigBuilder and read through
 * getItemCount and getItem. selectGift and clearSelection keep each item's selected flag in step
 * with selectedGift by comparing propId. selectByGift separately records the index of the matching
 * item, and listChanged is a flag that callers set and read.
 */
package app.live.panel.select;

import android.util.Log;

import app.cache.ConfigBuilder;
import app.live.panel.model.GiftProp;

/**
 * 单选礼物选择管理器
 */
public class GiftSelectManager extends ConfigBuilder<GiftProp, GiftSelectManager> {
    public static GiftSelectManager instance;
    public GiftProp selectedGift;
    public int selectedIndex = 0;//选中position
    public boolean listChanged = true;

    /**
     * Lazily created on first call; getInstance itself is not synchronized.
     */
    public static GiftSelectManager getInstance() {
        if (instance == null) {
            instance = new GiftSelectManager();
        }
        return instance;
    }

    public synchronized void selectGift(GiftProp gift) {
        selectedGift = gift;
        // A null gift resets selectedGift but leaves the item flags as they were; clearSelection
        // resets both.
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

    public void setListChanged(boolean listChanged) {
        this.listChanged = listChanged;
    }

    public synchronized void clearSelection() {
        Log.d("hhy", "clearSelectedGifts");
        selectedGift = null;
        for (int i = 0; i < getItemCount(); i++) {
            getItem(i).setSelected(false);
        }
    }

    public GiftProp getSelectedGift() {
        return selectedGift;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isListChanged() {
        return listChanged;
    }

    //记录指定礼物的位置
    public void selectByGift(GiftProp gift) {
        if(gift != null) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getPropId().equals(gift.getPropId())) {
                    // Stops at the first match; if no propId matches, selectedIndex keeps its
                    // previous value, which starts at 0.
                    selectedIndex = i;
                    break;
                }
            }
        }
    }
}
