package com.cyvaza.lorlavan.message.enum_

/**
 * 加载数据类型：刷新和加载更多
 */
enum class LoadDataType {
    /**
     * 加载更多
     */
    LOADMORE,

    /**
     * 刷新
     */
    REFRESH,
}
