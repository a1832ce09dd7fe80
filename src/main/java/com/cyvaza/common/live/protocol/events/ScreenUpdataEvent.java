/*
 * Action event built in code with msgType MSG_TYPE_3006 and no JSON.
 */
package com.cyvaza.common.live.protocol.events;

public class ScreenUpdataEvent extends LiveActionEvent {
    public ScreenUpdataEvent(){
        super(MSG_TYPE_3006);
    }
}
