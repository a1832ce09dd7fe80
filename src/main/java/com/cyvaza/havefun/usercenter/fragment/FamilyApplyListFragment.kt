/*
 * Shows the applications to one family as a paged vertical list. Refresh and load-more build the
 * query params and ask FamilyApplyListPresenter to load. Results come back through onDetailLoaded,
 * which stores the cursor (last_id, start_time) for the next request and passes rows to dataList
 * before notifying the adapter. A local broadcast with action hw.broadcast.action.apply_family
 * removes the row at the position it carries; its receiver is registered in onCreate and
 * unregistered in onDestroy. The empty and bad-network pages both start loading again through
 * reloadData.
 */
package com.cyvaza.havefun.usercenter.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterFactory
import app.core.adapter.source.ViewTypeHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import syvelio.framework.layout.PageStatusLayout
import app.ui.listener.ThrottledClickListener
import app.lorlavan.message.callback.DetailLoadListener
import app.lorlavan.message.model.RecordListBean
import app.family.adapter.LorlavanDetailPresenter
import app.family.presenter.FamilyApplyListPresenter
import com.cyvaza.lorlavan.message.enum_.LoadDataType
import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.viewholder.FamilyApplyViewHolder

/**
 * 申请列表Fragment
 */
class FamilyApplyListFragment(
    /**
     * 家族ID
     */
    private val familyId: String,
    /**
     * 家族UID
     */
    private val familyUid: String) : HWFragmentListTemplate(), DetailLoadListener {

    /*##########################################################################################################
    ##
    ##	属性
    ##
    ##########################################################################################################*/
    private var presenter : FamilyApplyListPresenter? = null

    /**
     * Created in onCreate and reset to null after unregistering in onDestroy, so unregistering
     * happens at most once per registration.
     */
    private var applyReceiver: BroadcastReceiver? = null

    /**
     * Returning true asks the list template to refresh when it starts, so the first page loads
     * without a manual call.
     */
    override fun isAutoRefreshOnStart(): Boolean {
        return true
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {

        // A vertical list, not reversed.
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Every row binds through FamilyApplyViewHolder, because content type 1 matches the only type
     * that ViewTypeProvider returns.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        // 创建适配器，绑定申请列表数据
        return AdapterFactory.createFragmentAdapter(this, ViewTypeProvider())
            .setDataSource(dataList)
            .addContentItem(1, FamilyApplyViewHolder::class.java)
            .build()
    }

    /**
     * Row storage shared with the adapter as its data source; onDetailLoaded and removeItem change
     * it and then notify the adapter.
     */
    private var dataList = LorlavanDetailPresenter()

    /**
     * 当前页码
     */
    private var pageNo: Int = 1

    /**
     * 每页多少个
     */
    private val pageSize: Int = 10

    /**
     * 第一次查询列表为空字符串，下一次查询总是把上一次的这个参数放入请求体中
     */
    private var startTime: String = ""

    /**
     * 第一次查询列表为空字符串，下一次查询总是把上一次的这个参数放入请求体中
     */
    private var lastId: String = ""

    class ViewTypeProvider : ViewTypeHolder() {
        override fun getViewType(position: Int): Int {
            // Returns 1 for every position, so the list has one row type.
            return 1
        }
    }

    override fun onLoadMore(layout: RefreshLayout) {
        // The page number goes up before the request is built, so after a refresh (pageNo = 1) the
        // first load-more asks for page_no 2.
        pageNo++
        val params = HashMap<String, String>()
        params.put("page_no", pageNo.toString())
        params.put("page_size", pageSize.toString())
        params.put("family_id", familyId)
        params.put("family_uid", familyUid)
        // Cursor values come from the last response; on the first load-more after a refresh they
        // come from that refresh's response.
        params.put("last_id", lastId)
        params.put("start_time", startTime)
        presenter?.loadApplyList(LoadDataType.LOADMORE, params)
    }

    override fun onFixedHeaderReady(layout: FrameLayout?) {
        super.onFixedHeaderReady(layout)

        // The fixed header and the list share the same dark background color.
        layout?.setBackgroundColor(Color.parseColor("#141625"))

        recyclerView.setBackgroundColor(Color.parseColor("#141625"))
    }
    /*##########################################################################################################
    ##
    ##	Override DetailLoadListener
    ##
    ##########################################################################################################*/
    override fun onDetailLoaded(type: LoadDataType, data: RecordListBean) {
        // Both cursor fields are overwritten by every response, whatever its type, and are sent
        // with the next load-more.
        lastId = data.cursor
        startTime = data.updateTime

        // REFRESH rows go to refreshData and LOADMORE rows to loadMoreData; any other type leaves
        // the rows alone, although the cursor above has already been taken.
        when (type) {
            LoadDataType.REFRESH -> {
                dataList.refreshData(data.records)
            }
            LoadDataType.LOADMORE -> {
                dataList.loadMoreData(data.records)
            }
            else -> {}
        }

        // The whole list is redrawn, since either branch may change any number of rows.
        adapter.notifyDataSetChanged()

        // 没有下一页的游标时，标记为没有更多数据
        if (lastId.isEmpty()){
            getRefreshLayout().setNoMoreData(true)
        }
    }

    fun reloadData() {
        // Clears the no-more-data flag so load-more works again, then resets the page status and
        // triggers the refresh layout's automatic refresh.
        getRefreshLayout().setNoMoreData(false)
        resetPageStatus()
        getRefreshLayout().autoRefresh()
    }

    private fun removeItem(position: Int) {
        // Ignores the -1 default from a broadcast without the extra and any position past the
        // current rows; for example, position 5 with only 3 rows left does nothing.
        if (position >= 0 && position < dataList.itemCount) {
            dataList.removeAt(position)
            adapter.notifyItemRemoved(position)
            // Removing the last row switches the page to the empty view, which can start a reload.
            if (dataList.itemCount <= 0) {
                // 显示空页面
                showEmptyView()
            }
        }
    }
    /*##########################################################################################################
    ##
    ##	Override Hooks
    ##
    ##########################################################################################################*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is passed both as the owner and as the DetailLoadListener that receives
        // onDetailLoaded.
        presenter = FamilyApplyListPresenter(this, this)
        // The receiver is kept in a field so onDestroy can unregister the same instance;
        // registering uses activity!!, so the fragment must be attached during onCreate.
        applyReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // 如果收到了处理申请的广播，从列表中移除对应项
                if ("hw.broadcast.action.apply_family" == intent?.action) {
                    // A missing extra or a null intent gives -1, which removeItem ignores.
                    val position = intent?.getIntExtra("apply_action_position", -1) ?: -1
                    removeItem(position)
                }
            }
        }

        //注册广播
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(
            applyReceiver!!,
            IntentFilter("hw.broadcast.action.apply_family")
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering also uses activity!!, so the fragment must still be attached when this
        // runs.
        if (applyReceiver != null) {
            //注销广播
            LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(applyReceiver!!)
            applyReceiver = null
        }
    }

    override fun onRefresh(layout: RefreshLayout) {
        // Clears the no-more-data flag so that a list ended earlier can page again after a
        // refresh.
        getRefreshLayout().setNoMoreData(false)
        // A refresh starts paging over at page 1 with empty cursors, the same as the first query
        // of the list.
        pageNo = 1
        startTime = ""
        lastId = ""
        val params = HashMap<String, String>()
        params.put("page_no", pageNo.toString())
        params.put("page_size", pageSize.toString())
        params.put("family_id", familyId.toString())
        params.put("family_uid", familyUid.toString())
        params.put("last_id", "")
        params.put("start_time", "")
        presenter?.loadApplyList(LoadDataType.REFRESH, params)
    }

    /**
     * 当网络异常时，显示的缺省页。这里展示一个异常页面布局，并实现点击重试
     */
    override fun createBadNetView(layout: PageStatusLayout?): View {
        // 创建View
        val badNetLayout = LayoutInflater.from(activity)
            .inflate(R.layout.hw_bad_net_layout, getPageStatusLayout(), false)
        // The retry page uses the skin background color so it matches the list.
        badNetLayout.setBackgroundColor(getColor(R.color.color_skin_bg))
        // Throws if the bad-network layout has no tv_retry view.
        val reloadButton = badNetLayout.findViewById<View>(R.id.tv_retry)!!
        reloadButton.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(view: View) {
                // Retry starts loading from page one through reloadData.
                reloadData()
            }
        })
        return badNetLayout
    }


    /**
     * 当数据为空时，显示的缺省页，点击可重新加载。
     */
    override fun createEmptyView(layout: PageStatusLayout?): View {
        // 创建View
        val emptyView = LayoutInflater.from(activity)
            .inflate(R.layout.hw_ui_error_layout, getPageStatusLayout(), false)
        // Uses the same skin background as the bad-network page.
        emptyView.setBackgroundColor(getColor(R.color.color_skin_bg))

        // The whole empty view is clickable, not just a button, and it reloads in the same way as
        // the bad-network retry.
        emptyView.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(view: View) {
                reloadData()
            }
        })

        return emptyView
    }
}
