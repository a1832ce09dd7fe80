/*
 * Trigger button created by passing 2202 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger2202 extends LiveRoomTrigger {

    public Trigger2202() {
        super(2202);
    }
}
