package com.cyvaza.havefun.framework.gallery;

/**
 * What a picked photo is for: the avatar (upload type 1) or a common picture (upload type 7).
 */
public enum PhotoFunctionType {
    UPLOAD_HEADER,
    UPLOAD_COMMON
}
