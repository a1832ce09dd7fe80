/*
 * Shows another user's profile inside a page-status container. onCreate sets up the status bar and
 * creates an OthersInfoPresenter that holds this activity. The three create methods supply the
 * views the base class switches between: an empty page, the profile content and a bad-network
 * page. Each view is inflated without being attached, so the container only provides layout
 * parameters and attaching is left to the caller.
 */
package com.cyvaza.havefun.usercenter.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.statusbar.StatusBarUtil
import syvelio.framework.layout.PageStatusLayout
import com.cyvaza.havefun.framework.template.activity.HWActivityPageStatus
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.presenter.OthersInfoPresenter

/**
 * 他人资料页
 */
class OthersInfoActivity : HWActivityPageStatus() {

    /*##########################################################################################################
    ##
    ##	属性
    ##
    ##########################################################################################################*/
    /**
     * Presenter
     */
    var presenter: OthersInfoPresenter? = null

    /*##########################################################################################################
    ##
    ##	初始化
    ##
    ##########################################################################################################*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setup(this)
        // Kept in a nullable field, so it is null until onCreate has run.
        presenter = OthersInfoPresenter(this)
    }

    /*##########################################################################################################
    ##
    ##	重写Layout数据
    ##
    ##########################################################################################################*/
    override fun createEmptyView(layout: PageStatusLayout?): View {
        // The empty state reuses the framework's shared empty-page layout.
        return LayoutInflater.from(this)
            .inflate(R.layout.lib_framework_empty_page, layout, false)
    }

    override fun createPageContentView(layout: PageStatusLayout?): View {
        // The main profile layout, shown when the page is in its content state.
        return LayoutInflater.from(this)
            .inflate(R.layout.lib_user_activity_others_info, layout, false)
    }

    override fun createBadNetView(layout: PageStatusLayout?): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.hw_bad_net_layout, pageStatusLayout, false)
    }

    /*##########################################################################################################
    ##
    ##	Override Hook
    ##
    ##########################################################################################################*/
}
