package com.cyvaza.lorlavan.message.enum_;

/**
 * Which list load a request belongs to: a fresh first page or the next page.
 */
public enum LoadDataType {
    REFRESH,
    LOADMORE
}
