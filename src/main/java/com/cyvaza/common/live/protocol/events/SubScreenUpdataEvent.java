/*
 * Action event built in code with msgType MSG_TYPE_3007 and no JSON.
 */
package com.cyvaza.common.live.protocol.events;

public class SubScreenUpdataEvent extends LiveActionEvent {

    public SubScreenUpdataEvent(){
        super(MSG_TYPE_3007);
    }

}
