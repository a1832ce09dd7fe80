/*
 * Trigger button created by passing 1000 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1000 extends LiveRoomTrigger {

    public Trigger1000() {
        super(1000);
    }
}
