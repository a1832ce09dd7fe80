/*
 * Trigger button created by passing 1900 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1900 extends LiveRoomTrigger {

    public Trigger1900() {
        super(1900);
    }
}
