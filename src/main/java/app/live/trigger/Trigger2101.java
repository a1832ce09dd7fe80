/*
 * Trigger button created by passing 2101 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger2101 extends LiveRoomTrigger {

    public Trigger2101() {
        super(2101);
    }
}
