/*
 * Event with no fields whose constructor only stamps message type 3008.
 */
package com.cyvaza.common.live.protocol.events.im;

import com.cyvaza.common.live.protocol.events.LiveEvent;

public class UserIMLoginEvent extends LiveEvent {

    public UserIMLoginEvent() {
        setMsgType(3008);
    }
}
