package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): group system notice element. */
public class TIMGroupSystemElem extends TIMElem {
    String groupId;
    TIMGroupSystemElemType subtype = TIMGroupSystemElemType.INVALID;

    public String getGroupId() {
        return groupId;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupSystem;
    }
}
