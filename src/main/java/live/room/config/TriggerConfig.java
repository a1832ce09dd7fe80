/*
 * Collects LiveRoomTrigger entries for a room config in insertion order. addTrigger appends and
 * chains, apply returns to the owning config, and findTriggerByType searches the list.
 */
package live.room.config;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

import java.util.ArrayList;

public class TriggerConfig<T extends LiveRoomConfig> extends BaseConfig<T> {

    public ArrayList<LiveRoomTrigger> triggers = new ArrayList<>();

    public TriggerConfig(T owner) {
        super(owner);
    }

    public TriggerConfig addTrigger(LiveRoomTrigger trigger) {
        triggers.add(trigger);
        return this;
    }

    /**
     * 按钮配置结束，回到所属的房间配置
     */
    public T apply() {
        return getOwner();
    }

    public ArrayList<LiveRoomTrigger> getTriggers() {
        return triggers;
    }


    /**
     * Scans in insertion order and returns the first trigger whose type matches, so with duplicate
     * types the earliest one added wins. Returns null when none matches.
     */
    public LiveRoomTrigger findTriggerByType(int type) {
        for (int i = 0; i < triggers.size(); i++) {
            if (triggers.get(i).getType() == type) {
                return triggers.get(i);
            }
        }
        return null;
    }
}
