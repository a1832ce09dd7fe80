/*
 * Trigger button created by passing 1701 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1701 extends LiveRoomTrigger {

    public Trigger1701() {
        super(1701);
    }
}
