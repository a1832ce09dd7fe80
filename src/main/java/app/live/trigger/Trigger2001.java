/*
 * Trigger button created by passing 2001 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger2001 extends LiveRoomTrigger {

    public Trigger2001() {
        super(2001);
    }
}
