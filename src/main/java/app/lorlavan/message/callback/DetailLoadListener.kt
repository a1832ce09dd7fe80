package app.lorlavan.message.callback

import app.lorlavan.message.model.RecordListBean
import com.cyvaza.lorlavan.message.enum_.LoadDataType

/**
 * 追求消息 -- 回调
 */
interface DetailLoadListener {

    /**
     * 刷新&加载
     */
    fun onDetailLoaded(loadType: LoadDataType, data: RecordListBean)

}
