/*
 * refreshData first calls resetToDefaults and then adds the new entries; loadMoreData skips the
 * reset and passes the page straight to addAllItems.
 */
package app.family.adapter

import app.cache.ConfigBuilder
import app.lorlavan.message.model.BlackListBean

class LorlavanListPresenter:ConfigBuilder<BlackListBean.DataBean,LorlavanListPresenter>(){
    fun refreshData(dataList: ArrayList<BlackListBean.DataBean>) {
        resetToDefaults()
        addAllItems(dataList)
    }

    fun loadMoreData(dataList: ArrayList<BlackListBean.DataBean>) {
        addAllItems(dataList)
    }
}
