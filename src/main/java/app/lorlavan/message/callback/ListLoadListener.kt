package app.lorlavan.message.callback

import app.lorlavan.message.model.BlackListBean
import com.cyvaza.lorlavan.message.enum_.LoadDataType

/**
 * 追求消息 -- 回调
 */
interface ListLoadListener {

    /**
     * 刷新&加载
     */
    fun onListLoaded(loadType: LoadDataType, data: BlackListBean)

}
