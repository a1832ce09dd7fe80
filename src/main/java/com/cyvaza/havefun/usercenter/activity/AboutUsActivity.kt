/*
 * Builds the about-us screen. onCreate runs the base setup, colors the status bar with light text
 * and hands the activity to an AboutUsView. initTitle and initContent inflate the shared header
 * and the about-us layout into the containers they are given.
 */
package com.cyvaza.havefun.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R
import app.family.presenter.AboutUsView
import org.json.JSONObject

/**
 * 关于我们
 */
class AboutUsActivity : HWActivityTitleContent() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏颜色
        setStatusBarColor(Color.parseColor("#141625"))

        // 状态栏字体为白色
        setStatusBarMode(0)

        // The new AboutUsView is not kept in a field. This class keeps no reference to it after
        // the constructor returns.
        AboutUsView(this)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
    }


    override fun initTitle(parentView: FrameLayout) {
        // 添加标题栏
        LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, parentView)
    }

    override fun initContent(parentView: FrameLayout) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_about_us_content_layout, parentView)
    }

    /**
     * Left empty, so a response passed here changes nothing on this screen.
     */
    override fun handleRequestParams(responseJson: JSONObject?) {
    }

}
