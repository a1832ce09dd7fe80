/*
 * Nine plist element kinds; boolean values are split into TRUE and FALSE.
 */
package com.cyvaza.havefun.framework.plist.domain;

/**
 * plist 元素的类型
 */
public enum PListObjectType
{
    ARRAY, DATA, DATE, DICT, FALSE, INTEGER, REAL, STRING, TRUE
}
