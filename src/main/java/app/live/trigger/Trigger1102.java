/*
 * Trigger button created by passing 1102 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1102 extends LiveRoomTrigger {

    public Trigger1102() {
        super(1102);
    }

}
