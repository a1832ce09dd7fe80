/*
 * Keeps one process-wide map of advert slots keyed by slot id. putSlot replaces any slot already
 * stored under that id, getSlot returns null for an unknown id, and clearSlots empties everything.
 */
package app.advert.cache;

import androidx.annotation.NonNull;

import app.advert.model.AdvertSlot;

import java.util.HashMap;

public class AdvertCache {

    public static HashMap<String, AdvertSlot> adverts = new HashMap<>();

    public static void putSlot(@NonNull AdvertSlot slot) {
        if(adverts.containsKey(slot.getSlotId())){
            adverts.remove(slot.getSlotId());
        }
        adverts.put(slot.getSlotId(), slot);
    }

    public static AdvertSlot getSlot(@NonNull String slotId) {
        return adverts.get(slotId);
    }

    public static void clearSlots() {
        adverts.clear();
    }
}
