/*
 * Trigger button created by passing 2201 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger2201 extends LiveRoomTrigger {

    public Trigger2201() {
        super(2201);
    }
}
