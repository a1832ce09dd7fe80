/*
 * refreshData first calls resetToDefaults and then adds the new records; loadMoreData skips the
 * reset and passes the page straight to addAllItems.
 */
package app.family.adapter

import app.cache.ConfigBuilder
import app.lorlavan.message.model.RecordListBean

class LorlavanDetailPresenter :ConfigBuilder<RecordListBean.RecordItem,LorlavanDetailPresenter>(){
    fun refreshData(dataList: ArrayList<RecordListBean.RecordItem>) {
        resetToDefaults()
        addAllItems(dataList)
    }

    fun loadMoreData(dataList: ArrayList<RecordListBean.RecordItem>) {
        addAllItems(dataList)
    }
}
