/*
 * Trigger button created by passing 1001 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1001 extends LiveRoomTrigger {

    public Trigger1001() {
        super(1001);
    }
}
