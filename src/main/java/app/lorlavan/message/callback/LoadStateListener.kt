package app.lorlavan.message.callback

import app.lorlavan.message.model.RecordListBean
import com.cyvaza.lorlavan.message.enum_.LoadDataType

/**
 * 追求消息 -- 加载状态回调
 */
interface LoadStateListener {

    /**
     * 开始请求数据
     */
    fun onLoadStart(loadType: LoadDataType)

    /**
     * 加载完成
     */
    fun onLoadSuccess(loadType: LoadDataType, data: RecordListBean)

}
