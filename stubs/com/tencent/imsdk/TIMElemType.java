package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served). */
public enum TIMElemType {
    Invalid, Text, Custom, GroupSystem
}
