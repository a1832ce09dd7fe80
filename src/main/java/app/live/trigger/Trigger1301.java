/*
 * Trigger button created by passing 1301 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1301 extends LiveRoomTrigger {

    public Trigger1301() {
        super(1301);
    }
}
