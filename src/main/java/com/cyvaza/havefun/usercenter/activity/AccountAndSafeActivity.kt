/*
 * Builds the account-and-security screen from the shared header and its own content layout.
 * onCreate creates an AccountSafeView to handle events. setRequest first lets the base class
 * handle a SkinConfig, then forwards the same object to that presenter's onEventReceived.
 */
package com.cyvaza.havefun.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.family.presenter.AccountSafeView
import app.skin.SkinConfig
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R

/**
 * 账号与安全
 */
class AccountAndSafeActivity : HWActivityTitleContent() {

    /**
     * Null until onCreate assigns it, so a setRequest call before then reaches only the base
     * class.
     */
    private var presenter:AccountSafeView ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置状态栏颜色
        setStatusBarColor(Color.parseColor("#141625"))

        // 状态栏字体为白色
        setStatusBarMode(0)
        presenter = AccountSafeView(this)
    }
    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
    }

    override fun initContent(parentView: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_account_and_safe_content_layout, parentView)
    }

    override fun initTitle(parentView: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, parentView)
    }

    override fun setRequest(config: SkinConfig<*>?) {
        super.setRequest(config)
        presenter?.onEventReceived(config)
    }


}
