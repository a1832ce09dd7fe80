/*
 * Trigger button created by passing 1801 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1801 extends LiveRoomTrigger {

    public Trigger1801() {
        super(1801);
    }
}
