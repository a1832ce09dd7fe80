/*
 * Holds two named mask values and an effect id for an effect event; it has no JSON constructor, so
 * every field comes from its setters, and getEffectId reports effectId to code that works with the
 * EffectEvent type.
 */
package com.cyvaza.common.live.protocol.events;

public class CPEffectEvent extends EffectEvent {

    public String primaryMask;

    public String secondaryMask;

    /**
     * Mask names default to "mask1" and "mask2" until the setters replace them, while the masks
     * and effectId start as null.
     */
    public String primaryMaskName = "mask1";

    public String secondaryMaskName = "mask2";

    public String effectId;

    public void setPrimaryMask(String primaryMask) {
        this.primaryMask = primaryMask;
    }

    public void setSecondaryMask(String secondaryMask) {
        this.secondaryMask = secondaryMask;
    }

    public void setPrimaryMaskName(String primaryMaskName) {
        this.primaryMaskName = primaryMaskName;
    }

    public String getPrimaryMask() {
        return primaryMask;
    }

    public String getSecondaryMask() {
        return secondaryMask;
    }

    public String getPrimaryMaskName() {
        return primaryMaskName;
    }

    public String getSecondaryMaskName() {
        return secondaryMaskName;
    }

    @Override
    public String getEffectId() {
        return effectId;
    }

    public void setSecondaryMaskName(String secondaryMaskName) {
        this.secondaryMaskName = secondaryMaskName;
    }

    public void setEffectId(String effectId) {
        this.effectId = effectId;
    }
}
