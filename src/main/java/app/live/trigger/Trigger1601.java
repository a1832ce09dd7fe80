/*
 * Trigger button created by passing 1601 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1601 extends LiveRoomTrigger {

    public Trigger1601() {
        super(1601);
    }
}
