package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served). */
public enum TIMConversationType {
    Invalid, C2C, Group, System
}
