/*
 * Shows a vertical list of ConfessionBean items over a full-window background, filling the hooks
 * HWActivityListTemplate exposes for the header, footer, refresh container, adapter and status
 * views. createAdapter creates a ListConfigProvider that holds both the page count and the items
 * the adapter reads. onRefresh and onLoadMore adjust that count and ask ConfessionPresenter to
 * load, while onLoadSuccess and onLoadFailed update the items, notify the adapter and rewrite the
 * header count. The header from onFixedHeaderReady supplies countView, so refreshCountText needs
 * that hook to have run first. The footer's publish button opens HWSendConfessionDialog, and a
 * successful send triggers a refresh.
 */
package com.cyvaza.havefun.homepage.confession.activity

import android.graphics.Color
import android.os.Bundle
import android.text.ParcelableSpan
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.AdapterFactory
import app.core.adapter.source.ViewTypeHolder
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.ui.listener.ThrottledClickListener

import app.common.confession.bean.ConfessionBean
import biz.feature.main.homepage.confession.presenter.ConfessionPresenter
import biz.feature.main.homepage.confession.view.ConfessionListView
import app.ui.paging.ListConfigProvider

import syvelio.framework.adapter.template.AdapterForActivity
import syvelio.framework.layout.PageStatusLayout

import com.cyvaza.havefun.framework.bean.UserInfoBean
import com.cyvaza.havefun.framework.template.activity.HWActivityListTemplate
import com.cyvaza.havefun.homepage.R
import com.cyvaza.havefun.homepage.confession.holder.ConfessionListViewholder
import com.cyvaza.havefun.homepage.dialog.HWSendConfessionDialog

/** 表白墙 */
class ConfessionListActivity : HWActivityListTemplate(),
    ConfessionListView {

    /**
     * Stays null until the template calls createAdapter.
     */
    private var listAdapter: AdapterForActivity? = null

    private var dataSource: ListConfigProvider? = null

    private var backArrow: ImageView? = null
    private var helpIcon: ImageView? = null
    private var countView: TextView? = null
    private var publishView: TextView? = null

    /**
     * Receives this activity, which implements ConfessionListView, whose onLoadSuccess and
     * onLoadFailed are overridden below.
     */
    private var presenter: ConfessionPresenter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置黑夜主题
        setStatusBarMode(0)

        // 设置浸入式模式
        setImmersiveMode(true)

        presenter = ConfessionPresenter(this)

        // Called with null, so only the window's decor view gets the confession background; the
        // FrameLayout line does nothing here.
        onBackgroundReady(null)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The items are reset and the adapter is notified before the request, so the list empties
        // while the first page loads; dataSource!! throws if createAdapter has not run yet.
        dataSource?.reset()
        listAdapter?.notifyDataSetChanged()
        presenter?.loadData(this, dataSource!!)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The count goes up before the request is made; onLoadFailed steps it back if that page
        // fails.
        dataSource?.increment()
        presenter?.loadData(this, dataSource)
    }

    override fun onLoadSuccess(list: List<ConfessionBean>?) {
        // When the count is 1, the stored items are cleared first, so the result replaces the
        // list; at any other count it is appended. A null list throws at list!!.
        if (dataSource?.count == 1) {
            dataSource?.reset()
        }

        dataSource?.addAllItems(list!!)
        listAdapter?.notifyDataSetChanged()
        // The header text follows itemCount, so it is rewritten after every change to the items.
        refreshCountText()
    }

    override fun onLoadFailed(message: String?) {
        // When count is 1, a failure clears the list. When a later load fails, the items already
        // loaded stay in place and the count steps back, so the next load more asks that page again.
        if (dataSource?.count == 1) {
            dataSource?.reset()
        } else {
            dataSource?.decrement()
        }

        listAdapter?.notifyDataSetChanged()
        if (dataSource?.itemCount == 0) {
            showEmptyView()
        }
        refreshCountText()
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        // Transparent so that the decor-view background set in onBackgroundReady shows through the
        // list.
        recyclerView.setBackgroundColor(resources.getColor(R.color.transparent))
        dataSource = ListConfigProvider()
        /**● 初始化列表的数据源*/
        dataSource!!.reset()

        // 创建列表适配器
        listAdapter = AdapterFactory.createActivityAdapter(this, SingleViewType())
            .addContentItem(1, ConfessionListViewholder::class.java)
            .setDataSource(dataSource)
            .build()

        return listAdapter!!
    }

    /**
     * Maps every position to view type 1, the type under which ConfessionListViewholder is
     * registered in createAdapter, so every row uses that holder.
     */
    class SingleViewType : ViewTypeHolder() {
        override fun getViewType(i: Int): Int {
            return 1
        }
    }

    override fun isAutoRefreshOnStart(): Boolean {
        return true
    }

    /** 重写本方法，获得如何初始化加载失败界面的监听 */
    override fun createBadNetView(pageStatusLayout: PageStatusLayout?): View {
        // White error text suits the dark confession background; a tap turns off pull-to-refresh
        // and calls autoRefresh to retry, and ThrottledClickListener handles the click.
        val view =
            LayoutInflater.from(this).inflate(R.layout.hw_bad_net_layout, pageStatusLayout, false)
        view.setBackgroundColor(getColorById(R.color.transparent))
        view.findViewById<TextView>(R.id.tv_error)?.setTextColor(Color.WHITE)
        view.setBackgroundResource(R.drawable.hw_hp_confession_list_bg)
        view.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(v: View) {
                setRefreshEnabled(false)
                autoRefresh()
            }
        })
        return view
    }

    /** 重写本方法，初始化空界面的文字显示等布局 */
    override fun createEmptyView(pageStatusLayout: PageStatusLayout?): View {
        // Same tap-to-retry behaviour as the bad-network view, but the background stays
        // transparent so the window background shows through.
        val view =
            LayoutInflater.from(this).inflate(R.layout.hw_ui_error_layout, pageStatusLayout, false)
        view.setBackgroundColor(getColorById(R.color.transparent))
        view.findViewById<TextView>(R.id.tv_error)?.setTextColor(Color.WHITE)
        view.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(v: View) {
                setRefreshEnabled(false)
                autoRefresh()
            }
        })
        return view
    }

    private fun refreshCountText() {
        // With itemCount 12 this builds 已经有12人参与表白, with the number in one color and the text
        // around it in another; if dataSource is null, the middle part reads null.
        val content = SpannableStringBuilder()

        val textPart1 = SpannableString("已经有")
        textPart1.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#E1EDFF")
            ), 0, textPart1.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        content.append(textPart1)
        val textPart2 = SpannableString("" + dataSource?.itemCount)
        textPart2.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#FFDE01")
            ), 0, textPart2.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        content.append(textPart2)

        val textPart3 = SpannableString("人参与表白")
        textPart3.setSpan(
            ForegroundColorSpan(
                Color.parseColor("#E1EDFF")
            ), 0, textPart3.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        content.append(textPart3)

        // countView!! throws if onFixedHeaderReady has not inflated the header yet.
        countView!!.text = content
    }

    /**
     * Returns a new SpannableString colored from start to end through buildColorSpan; the receiver
     * is left unchanged.
     */
    fun CharSequence.formatStringColor(color: Int, start: Int, end: Int): SpannableString {
        return buildColorSpan(
            this,
            ForegroundColorSpan(color), start, end
        )
    }


    /**
     * 构造颜色的SpannableString
     *
     * @param content 字符串原始内容
     * @param span 格式
     * @param start 起始位置
     * @param end 结束位置
     * @return
     */
    private fun buildColorSpan(
        content: CharSequence,
        span: ParcelableSpan,
        start: Int,
        end: Int
    ): SpannableString {
        // Wrapping the content in a new SpannableString keeps the caller's sequence free of the
        // span; SPAN_INCLUSIVE_INCLUSIVE lets text inserted at either edge take the span too.
        val styledText = SpannableString(content)
        styledText.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return styledText
    }

    private fun onBackgroundReady(background: FrameLayout?) {
        background?.setBackgroundColor(resources.getColor(R.color.transparent))
        val containerView = window.decorView
        // Putting the background on the window's decor view places it behind the header, list and
        // footer together.
        containerView.setBackgroundResource(R.drawable.hw_hp_confession_list_bg)
    }

    override fun onFixedHeaderReady(title: FrameLayout?) {
        title?.setBackgroundColor(resources.getColor(R.color.transparent))

        // Inflating with title as the root attaches the header layout to it and returns title, so
        // the findViewById calls below search inside it.
        val titleView = LayoutInflater.from(this)
            .inflate(R.layout.hw_homepage_activity_confession_title, title)
        backArrow = titleView.findViewById(R.id.hw_confession_back_arrow)
        helpIcon = titleView.findViewById(R.id.hw_confession_help_icon)
        countView = titleView.findViewById(R.id.tv_confession_count)

        backArrow!!.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(view: View?) {
                finish()
            }
        })

        helpIcon!!.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(view: View?) {
                finish()
            }
        })
    }

    override fun onRefreshContainerReady(refreshsContainer: FrameLayout?) {
        super.onRefreshContainerReady(refreshsContainer)
        refreshsContainer?.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    /**
     * Only a successful send calls refreshLayout.autoRefresh(), so the new entry appears after a
     * reload; a failed send leaves the list as it is.
     */
    override fun onFixedFooterReady(fixedFooterView: FrameLayout?) {
        super.onFixedFooterReady(fixedFooterView)
        fixedFooterView?.setBackgroundColor(resources.getColor(R.color.transparent))

        val footerView = LayoutInflater.from(this)
            .inflate(R.layout.hw_homepage_activity_confession_footer, fixedFooterView)

        publishView = footerView.findViewById(R.id.tv_publish)
        publishView!!.setOnClickListener(object : ThrottledClickListener() {
            override fun onViewClick(v: View?) {
                HWSendConfessionDialog(
                    this@ConfessionListActivity,
                    object : HWSendConfessionDialog.SendConfessionCallBack {
                        override fun onSendSuccess() {
                            refreshLayout.autoRefresh()
                        }

                        override fun onSendFailed() {
                        }
                    }).show()
            }
        })
    }

    /**
     * Turns off pull-to-refresh and adds six identical sample ConfessionBean entries to the store
     * without notifying the adapter.
     */
    fun initRefreshLayout() {
        refreshLayout.setEnableRefresh(false)

        val list = ArrayList<ConfessionBean>()
        for (i in 1..6) {
            val data = ConfessionBean()
            data.title = "浪漫告白 x "
            data.content = "你知道我不想离开，你知道我有多无奈，如果时间一直走得那么快，我对你怎么依赖。"
            data.fromUser = UserInfoBean()
            data.fromUser.uid = "1234234"
            data.fromUser.nickname = "示例用户一"
            data.fromUser.avatar =
                "http://static.example/avatar/sample.jpg"

            data.toUser = UserInfoBean()
            data.toUser.uid = "59932402"
            data.toUser.nickname = "示例用户二"
            data.toUser.avatar =
                "http://static.example/avatar/sample.jpg"
            list.add(data)
        }

        dataSource?.addAllItems(list)
    }

}
