package com.tencent.imsdk;

/** Stand-in for the Tencent IM SDK v4 (not served): group system notice kinds. */
public enum TIMGroupSystemElemType {
    INVALID,
    TIM_GROUP_SYSTEM_ADD_GROUP_ACCEPT_TYPE,
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE,
    TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE,
    TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE
}
