/*
 * Hosts the user's family home page. onCreate sets the status bar, registers two broadcast actions
 * and creates a FamilyHomePresenter. Every broadcast this activity receives is forwarded as its
 * Intent to that presenter, and the title and content layouts are inflated into the template's
 * containers.
 */
package com.cyvaza.havefun.usercenter.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.family.presenter.FamilyHomePresenter
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R

/**
 * 我的家族首页
 */
class FamilyHomePageActivity : HWActivityTitleContent() {

    var presenter: FamilyHomePresenter?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarMode(0)
        setStatusBarColor(Color.parseColor("#222738"))
        // 注册通知
        registerBroadcastActions("hw.broadcast.action.apply_family","com.cyvaza.common.live.im.msg_custom")
        presenter = FamilyHomePresenter(this)
    }

    override fun onBroadcastReceived(action: String?, intent: Intent?) {
        super.onBroadcastReceived(action, intent)
        // Both registered actions arrive here without being told apart. A broadcast that comes
        // before the presenter exists is dropped by the safe call.
        presenter?.handleIntent(intent)
    }

    override fun initTitle(parentView: FrameLayout?) {
        // 添加标题栏
        LayoutInflater.from(this).inflate(R.layout.lib_user_family_home_page_top_layout, parentView)
    }

    override fun initContent(parentView: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_family_home_page_layout, parentView)
    }

}
