/*
 * Event with no fields whose constructor only stamps message type 3009.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

public class UserIMLogoutEvent extends LiveEvent {

    public UserIMLogoutEvent() {
        setMsgType(3009);
    }
}
