/*
 * Trigger button created by passing 1201 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1201 extends LiveRoomTrigger {

    public Trigger1201() {
        super(1201);
    }
}
