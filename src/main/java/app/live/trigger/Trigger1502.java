/*
 * Trigger button created by passing 1502 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1502 extends LiveRoomTrigger {

    public Trigger1502() {
        super(1502);
    }

}
