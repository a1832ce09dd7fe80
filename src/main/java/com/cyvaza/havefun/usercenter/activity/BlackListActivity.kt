/*
 * Shows the user's blacklist as a paged vertical list with pull-to-refresh and load-more. Rows
 * live in blackListData and are drawn by an adapter that gives every row a BlackListViewHolder.
 * The BlackListView presenter fetches pages and reports back through onListLoaded, which replaces
 * or appends rows and switches between the list and the empty state. Paging uses pageNo plus the
 * lastId and startTime cursor taken from the last response that had rows. Refresh and the retry
 * taps reset all three before asking for page 1, and removeItem and markItemChecked let other code
 * edit rows in place.
 */
package com.cyvaza.havefun.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterFactory
import app.core.adapter.source.ViewTypeHolder
import app.lorlavan.message.callback.ListLoadListener
import app.lorlavan.message.model.BlackListBean
import app.family.adapter.LorlavanListPresenter
import app.family.presenter.BlackListView
import app.ui.listener.ThrottledClickListener
import syvelio.framework.adapter.template.AdapterForActivity
import syvelio.framework.layout.PageStatusLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.cyvaza.lorlavan.message.enum_.LoadDataType
import com.cyvaza.havefun.framework.template.activity.HWActivityListTemplate
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.viewholder.BlackListViewHolder

/**
 * 黑名单
 */
class BlackListActivity : HWActivityListTemplate(),ListLoadListener {

    private var presenter: BlackListView ?= null
    var blackListAdapter: AdapterForActivity? = null

    /**
     * Page counter sent to the presenter as a string. It starts at 1 and goes up by one for each
     * load-more.
     */
    private var pageNo = 1
    /**
     * Cursor values copied from the last response that had rows, and cleared to empty on every
     * refresh or retry.
     */
    private var startTime: String = ""
    private var lastId: String = ""
    val blackListData:LorlavanListPresenter = LorlavanListPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置状态栏颜色
        setStatusBarColor(Color.parseColor("#141625"))

        // 状态栏字体为白色
        setStatusBarMode(0)
        presenter = BlackListView(this,this)
    }

    /**
     * Drops the row at position from the data, then updates the list. If that empties it, the
     * whole adapter is redrawn and the empty view is shown; otherwise only that row is removed.
     * For example, deleting position 0 from a one-row list leaves itemCount 0 and shows the empty
     * view.
     */
    fun removeItem(position:Int){
        blackListData.removeAt(position)
        if (blackListData.itemCount == 0){
            blackListAdapter?.notifyDataSetChanged()
            showEmptyView()
        }else{
            blackListAdapter?.notifyItemRemoved(position)
        }
    }

    /**
     * The bean is changed in place, so the checked flag lives in blackListData rather than in the
     * view holder, and only that row is redrawn.
     */
    fun markItemChecked(position:Int){
        val dataBean: BlackListBean.DataBean = blackListData.getItem(position)
        dataBean.checked = true
        blackListAdapter?.notifyItemChanged(position)
    }

    /**
     * Every row is view type 1, the type BlackListViewHolder is registered under.
     */
    class SingleSpanLookup : ViewTypeHolder() {
        override fun getViewType(position: Int): Int {
            return 1
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // View type 1 maps to BlackListViewHolder, and blackListData backs the rows. The same
        // instance is kept in blackListAdapter for later notifications.
        blackListAdapter = AdapterFactory.createActivityAdapter(this, SingleSpanLookup())
            .addContentItem(1, BlackListViewHolder::class.java)
            .setDataSource(blackListData)
            .build()
        return blackListAdapter!!
    }

    override fun onFixedHeaderReady(parentView: FrameLayout) {
        // 添加标题栏
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, parentView)
    }

    override fun onRefreshContainerReady(refreshContainer: FrameLayout?) {
        super.onRefreshContainerReady(refreshContainer)
        refreshContainer?.setBackgroundColor(resources.getColor(R.color.color_skin_bg))
    }

    /**
     * pageNo is raised before the request, so after page 1 the next call asks for "2" and sends
     * the stored lastId and startTime as the cursor.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNo++
        presenter?.loadBlackList(LoadDataType.LOADMORE,pageNo.toString(),lastId,startTime)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Pull-to-refresh stays off while this load runs. In this class it is turned back on when
        // the refresh returns, or when a load-more comes back empty.
        setRefreshEnabled(false)
        pageNo = 1
        startTime = ""
        lastId = ""
        presenter?.loadBlackList(LoadDataType.REFRESH,pageNo.toString(), "",null)
    }

    override fun createBadNetView(pageStatusLayout: PageStatusLayout?): View {
        val view = LayoutInflater.from(this).inflate(R.layout.hw_bad_net_layout, getPageStatusLayout(), false)
        view.setBackgroundColor(getColorById(R.color.color_skin_bg))
        val retry = view.findViewById<View>(R.id.tv_retry)!!
        // Retry repeats onRefresh's reset and page-1 request. It also calls resetPageStatus first
        // to leave the bad-network state.
        retry.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(view: View) {
                setRefreshEnabled(false)
                resetPageStatus()
                pageNo = 1
                startTime = ""
                lastId = ""
                presenter?.loadBlackList(LoadDataType.REFRESH,pageNo.toString(), "",null)

            }
        })
        return view
    }

    override fun createErrorView(pageStatusLayout: PageStatusLayout?): View {
        val view = LayoutInflater.from(this).inflate(R.layout.hw_ui_error_layout, getPageStatusLayout(), false)
        view.setBackgroundColor(getColorById(R.color.color_skin_bg))
        // Here the whole error view takes the tap, not a single retry button. A tap runs the same
        // reset and page-1 request.
        view.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(view: View) {
                setRefreshEnabled(false)
                resetPageStatus()
                pageNo = 1
                startTime = ""
                lastId = ""
                presenter?.loadBlackList(LoadDataType.REFRESH,pageNo.toString(), "",null)

            }
        })
        return view
    }


    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
    }

    /**
     * Presenter callback for each finished load. The cursor and the rows change only when the
     * response carries at least one row.
     */
    override fun onListLoaded(loadDataType: LoadDataType, data: BlackListBean) {

        if (data.data != null && data.data.size > 0) {
            // The cursor is stored before the switch, so the next load-more continues after these
            // rows for either load type.
            lastId = data.lastId
            startTime = data.startTime
            when (loadDataType) {
                LoadDataType.REFRESH -> {
                    blackListData.refreshData(data.data)
                    finishRefresh()
                    setRefreshEnabled(true)
                }
                LoadDataType.LOADMORE -> {
                    blackListData.loadMoreData(data.data)
                    finishLoadMore()
                }
            }
            // Resets the page status, as the retry handlers do, so the list shows again. Every row
            // is then redrawn.
            resetPageStatus()
            blackListAdapter?.notifyDataSetChanged()
        } else {
            // The list is null or empty. A refresh shows the empty view, while a load-more only
            // closes its footer and keeps the rows already shown.
            when (loadDataType) {
                LoadDataType.REFRESH -> {
                    showEmptyView()
                    finishRefresh()
                    setRefreshEnabled(true)
                }
                LoadDataType.LOADMORE -> {
                    resetPageStatus()
                    finishLoadMore()
                    setRefreshEnabled(true)
                }
            }
        }
    }

}
