/*
 * Builds the change-username screen. onCreate styles the status bar and hands the activity to a
 * ModifyNamePresenter, while initTitle and initContent inflate the shared header and the rename
 * layout.
 */
package com.cyvaza.havefun.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.family.presenter.ModifyNamePresenter
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R
import org.json.JSONObject

/**
 * 修改用户名
 */
class ModifyNameActivity : HWActivityTitleContent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏颜色
        setStatusBarColor(Color.parseColor("#141625"))

        // 状态栏字体为白色
        setStatusBarMode(0)

        // The presenter is not stored in a field, and this class keeps no reference to it after
        // construction.
        ModifyNamePresenter(this)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
    }


    override fun initTitle(parentView: FrameLayout) {
        // 添加标题栏
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, parentView)
    }

    override fun initContent(parentView: FrameLayout) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_modify_name_content_layout, parentView)
    }

    /**
     * Left empty, so a response delivered here has no effect on this screen.
     */
    override fun handleRequestParams(responseJson: JSONObject?) {
    }

}
