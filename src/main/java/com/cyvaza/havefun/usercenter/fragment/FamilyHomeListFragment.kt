/*
 * Shows a paged vertical list of family members. A presenter fetches six records at a time and
 * reports back through the LoadStateListener callbacks, which fill familyMemberList and notify the
 * adapter. A refresh resets the paging cursor. Load-more sends the cursor and update time from the
 * last response, and a blank cursor ends paging. onBroadcastReceived is called by other code; it
 * removes a member, changes a row's role, schedules a delayed refresh, or sets applyPending, which
 * the host activity's page callback consumes. The fragment arguments must contain family_id and
 * family_uid before any request, because both are force-unwrapped.
 */
package com.cyvaza.havefun.usercenter.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterFactory
import app.core.adapter.source.ViewTypeHolder
import app.lorlavan.message.callback.LoadStateListener
import app.lorlavan.message.model.RecordListBean
import app.family.adapter.MessagePresenter
import app.family.presenter.FamilyHomeListPresenter
import app.ui.listener.ThrottledClickListener
import app.util.CommonUtils
import app.util.JsonUtils
import mage.base.lifecycle.ActivityCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import syvelio.framework.layout.PageStatusLayout
import com.cyvaza.lorlavan.message.enum_.LoadDataType
import com.cyvaza.havefun.framework.template.fragment.HWFragmentListTemplate
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.FamilyHomePageActivity
import com.cyvaza.havefun.usercenter.viewholder.FamilyMemberViewHolder
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FamilyHomeListFragment: HWFragmentListTemplate(), LoadStateListener {
    private var presenter: FamilyHomeListPresenter? = null
    private var familyId: String? = null
    private var familyUid: String? = null
    /**
     * Set by the apply broadcast only while the first page shows with no cursor; it is cleared and
     * acted on when the host reports position 1.
     */
    private var applyPending = false
    /**
     * Holds the pending delayed refresh so that a newer message replaces it and onDestroyView can
     * cancel it.
     */
    private var refreshSubscription: Subscription? = null

    // 是否是自己的家族
    var myselfFamily = false

    // 用户群成员信息列表
    private val familyMemberList = MessagePresenter()
    /**
     * Paging state: onRefresh resets all three, and each load response overwrites lastId and
     * startTime.
     */
    private var pageNo = 1
    private var startTime = ""
    private var lastId = ""
    private val pageSize = 6
    /**
     * Starts from the activity intent extra "familyRole" (default -1) and changes only when a 4154
     * message carries type 1 or 2.
     */
    var familyRole = -1

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    /**
     * ItemTypeProvider returns 1 for every index, so every row is a FamilyMemberViewHolder.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        return AdapterFactory.createFragmentAdapter(this, ItemTypeProvider())
                .setDataSource(familyMemberList)
                .addContentItem(1, FamilyMemberViewHolder::class.java)
                .build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FamilyHomeListPresenter(this, this)
        // The activity, its intent and the arguments are force-unwrapped, so the fragment must be
        // attached and have arguments when created.
        familyRole = activity!!.intent!!.getIntExtra("familyRole", -1)
        familyId = arguments?.getString("family_id")
        familyUid = arguments?.getString("family_uid")
        myselfFamily = arguments!!.getBoolean("myselfFamily", false)
        if (activity is FamilyHomePageActivity) {
            (activity as FamilyHomePageActivity).addPageListener(object : ActivityCallback() {
                override fun onStateChanged(position: Int) {
                    // This runs once per apply broadcast: it reloads the list and the family
                    // header only when the host switches to position 1.
                    if (position == 1 && applyPending) {
                        applyPending = false
                        onRefresh(getRefreshLayout())
                        (activity as FamilyHomePageActivity).presenter?.loadFamilyInfo()
                    }
                }
            })
        }
    }

    override fun onRefreshContainerReady(refreshContainer: FrameLayout?) {
        super.onRefreshContainerReady(refreshContainer)

        refreshContainer?.setBackgroundColor(Color.parseColor("#141625"))
        getRecyclerView().setBackgroundColor(Color.parseColor("#141625"))
    }


    override fun createErrorView(statusLayout: PageStatusLayout?): View {
        var errorView = LayoutInflater.from(activity)
                .inflate(
                        R.layout.hw_bad_net_layout,
                        getPageStatusLayout(),// 这一个预设的模版，点击会执行刷新
                        false)
        errorView.setBackgroundColor(getColor(R.color.color_skin_bg))

        // Retry goes through refreshList so the page status is reset before the refresh starts.
        errorView.findViewById<View>(R.id.tv_retry)!!.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(view: View) {
                refreshList()
            }
        })
        return errorView
    }

    override fun createEmptyView(statusLayout: PageStatusLayout?): View {

        var emptyView = LayoutInflater.from(activity)
                .inflate(
                        R.layout.hw_ui_error_layout,
                        getPageStatusLayout(),// 这一个预设的模版，点击会执行刷新
                        false)

        emptyView.setBackgroundColor(getColor(R.color.color_skin_bg))

        emptyView.setOnClickListener(object: ThrottledClickListener() {
            override fun onViewClick(view: View) {
                refreshList()
            }
        })

        return emptyView
    }

    override fun isAutoRefreshOnStart(): Boolean {
        return true
    }

    /**
     * Restarts paging from page 1 with an empty cursor and time, and clears the no-more-data flag
     * so load-more works again.
     */
    override fun onRefresh(p0: RefreshLayout) {
        getRefreshLayout().setNoMoreData(false)
        pageNo = 1
        startTime = ""
        lastId = ""
        val params = HashMap<String, String>()
        params["page_no"] = pageNo.toString()
        params["page_size"] = pageSize.toString()
        params["family_id"] = familyId!!
        params["family_uid"] = familyUid!!
        params["last_id"] = ""
        params["start_time"] = ""
        presenter?.loadFamilyList(LoadDataType.REFRESH, params)
    }

    /**
     * Unlike a direct onRefresh call, this resets the error or empty state and lets the refresh
     * layout run its header animation, which then calls onRefresh.
     */
    fun refreshList() {
        getRefreshLayout().setNoMoreData(false)

        resetPageStatus()

        getRefreshLayout().autoRefresh()
    }

    override fun onLoadMore(p0: RefreshLayout) {
        // pageNo is incremented before the request. After a refresh, the first load-more sends
        // page_no 2 with the cursor and time from the refresh response.
        pageNo++
        val params = HashMap<String, String>()
        params["page_no"] = pageNo.toString()
        params["page_size"] = pageSize.toString()
        params["family_id"] = familyId!!
        params["family_uid"] = familyUid!!
        params["last_id"] = lastId
        params["start_time"] = startTime
        presenter?.loadFamilyList(LoadDataType.LOADMORE, params)
    }

    override fun onLoadSuccess(type: LoadDataType, data: RecordListBean) {
        // The cursor is stored before branching so that the next load-more uses it; a blank cursor
        // turns off further loading below.
        lastId = data.cursor
        startTime = data.updateTime
        when (type) {
            LoadDataType.REFRESH -> {
                familyMemberList.refreshData(data.records)

                finishRefresh()
            }
            LoadDataType.LOADMORE -> {
                familyMemberList.loadMoreData(data.records)

                finishLoadMore()
            }
            else -> {}
        }

        // One full redraw covers both replacing and appending.
        getAdapter().notifyDataSetChanged()

        if (CommonUtils.isBlank(lastId)) {
            getRefreshLayout().setNoMoreData(true)
        }
    }

    /**
     * Clears the cursor, stops whichever indicator is running and marks no more data; only
     * onRefresh or refreshList clear that flag again.
     */
    override fun onLoadStart(type: LoadDataType) {
        lastId = ""
        startTime = ""
        when (type) {
            LoadDataType.REFRESH -> {
                finishRefresh()
            }
            LoadDataType.LOADMORE -> {
                finishLoadMore()
            }
            else -> {}
        }
        getRefreshLayout().setNoMoreData(true)
    }

    fun onBroadcastReceived(intent: Intent?) {
        // A null intent or a missing action is ignored.
        val action = intent?.action ?: return

        when (action) {
            "com.cyvaza.common.live.im.msg_custom" -> {
                val content = intent.getStringExtra("content")

                // Blank content returns before any JSON parsing.
                if (CommonUtils.isBlank(content ?: "")) return

                val contentObj = JSONObject(content!!)

                // type 对应新的家族角色
                val type = JsonUtils.getInt("type", contentObj)
                val operateUid = JsonUtils.getString("userInfo", contentObj)
                // userInfo holds a nested JSON string; a blank value gives an empty object, so uid
                // comes from that empty object.
                val businessInfoObj = if (CommonUtils.isBlank(operateUid ?: "")) JSONObject() else JSONObject(operateUid)
                val uid = JsonUtils.getString("uid", businessInfoObj)
                val msgType = JsonUtils.getInt("msgType", contentObj)

                // The row whose uid matches, ignoring case, or -1 when none matches.
                val myIndex = familyMemberList.items.indexOfFirst {
                    it.user.uid.equals(uid, true)
                }

                when (msgType) {
                    // Removes the matching row, if present, and reloads the family info.
                    4151 -> {
                        if (myIndex >= 0) {
                            removeMemberAt(myIndex)
                        }
                    }
                    4154 -> {
                        // A type other than 1 or 2 leaves familyRole as it was, but that value is
                        // still written to the matching row.
                        when (type) {
                            1 -> familyRole = 1
                            2 -> familyRole = 2
                        }

                        if (myIndex >= 0) {
                            updateFamilyRole(familyRole, myIndex)
                        }
                    }
                    4156 -> {
                        // Acts only while the list is still on its first page with no cursor.
                        if (pageNo != 1 || !CommonUtils.isBlank(lastId)) return

                        // Cancelling the earlier timer means a burst of messages ends in one
                        // refresh, one second after the last message.
                        refreshSubscription?.unsubscribe()
                        refreshSubscription = Observable.timer(1, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object : Subscriber<Long?>() {
                                    // The timer emits once and completes, so the refresh runs once
                                    // on the main thread.
                                    override fun onCompleted() {
                                        onRefresh(getRefreshLayout())
                                    }

                                    override fun onNext(t: Long?) {}

                                    override fun onError(e: Throwable) {}
                                })
                    }
                }
            }
            "hw.broadcast.action.apply_family" -> {
                if (pageNo == 1 && CommonUtils.isBlank(lastId)) {
                    applyPending = true
                }
            }
            else -> {}
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the first page each time the fragment is shown again.
        if (!hidden) {
            onRefresh(getRefreshLayout())
        }
    }

    /**
     * The host must be a FamilyHomePageActivity, because the cast below is unconditional;
     * removeIndex must be within the list.
     */
    fun removeMemberAt(removeIndex: Int) {
        familyMemberList.items.removeAt(removeIndex)
        getAdapter().notifyItemRemoved(removeIndex)
        (activity as FamilyHomePageActivity).presenter?.loadFamilyInfo()
    }

    /**
     * Same as removeMemberAt, but it looks the row up by uid, ignoring case, and does nothing when
     * no row matches.
     */
    fun removeMemberByUid(uid: String) {
        val removeIndex = familyMemberList.items.indexOfFirst {
            it.user.uid.equals(uid, true)
        }
        if (removeIndex >= 0) {
            familyMemberList.items.removeAt(removeIndex)
            getAdapter().notifyItemRemoved(removeIndex)
            (activity as FamilyHomePageActivity).presenter?.loadFamilyInfo()
        }
    }

    /**
     * Stores the role in the row's detail.count and redraws only that row; position must be within
     * the list.
     */
    fun updateFamilyRole(role: Int, position: Int) {
        val memberInfo = familyMemberList.items[position]
        memberInfo.detail.count = role
        getAdapter().notifyItemChanged(position)
    }

    override fun onDestroyView() {
        // Cancels any pending timer so that it cannot refresh after the view is gone.
        refreshSubscription?.unsubscribe()
        refreshSubscription = null
        super.onDestroyView()
    }

    class ItemTypeProvider: ViewTypeHolder() {
        override fun getViewType(index: Int): Int {
            return 1
        }
    }
}
