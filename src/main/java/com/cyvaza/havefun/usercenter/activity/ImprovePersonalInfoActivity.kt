/*
 * Shows the complete-profile screen from the shared header and its own content layout. onCreate
 * styles the status bar and then creates an ImprovePersonalInfoView. setRequest lets the base
 * class handle each SkinConfig before passing it to that presenter's handleEvent.
 */
package com.cyvaza.havefun.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.family.presenter.ImprovePersonalInfoView
import app.skin.SkinConfig
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R

/**
 * 完善资料
 */
class ImprovePersonalInfoActivity : HWActivityTitleContent() {

    /**
     * Stays null until the end of onCreate, so setRequest calls made earlier reach only the base
     * class.
     */
    private var presenter: ImprovePersonalInfoView ?= null

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
    }

    override fun initContent(parentView: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_improve_personal_info_content_layout, parentView)
    }

    override fun initTitle(parentView: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, parentView)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置状态栏颜色
        setStatusBarColor(Color.parseColor("#141625"))

        // 状态栏字体为白色
        setStatusBarMode(0)
        presenter = ImprovePersonalInfoView(this)
    }

    override fun setRequest(config: SkinConfig<*>?) {
        super.setRequest(config)
        presenter?.handleEvent(config)

    }


}
