/*
 * Trigger button created by passing 1501 to the LiveRoomTrigger constructor.
 */
package app.live.trigger;

import com.cyvaza.common.live.sdk.base.ui.liveroom.bean.trigger.LiveRoomTrigger;

public class Trigger1501 extends LiveRoomTrigger {

    public Trigger1501() {
        super(1501);
    }
}
