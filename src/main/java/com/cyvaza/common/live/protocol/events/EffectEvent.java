/*
 * Abstract LiveEvent that adds getEffectId; its two constructors forward to the matching LiveEvent
 * ones without further parsing.
 */
package com.cyvaza.common.live.protocol.events;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class EffectEvent extends LiveEvent implements Serializable {



    public EffectEvent(){}

    public EffectEvent(JSONObject jsonObject){
        super(jsonObject);
    }

    public abstract String getEffectId();
}
