/*
 * Settings screen built on a title-plus-content template: the common head goes into the navigation
 * frame and the settings layout into the content frame, both attached directly by inflate.
 * onCreate styles the status bar and creates the SettingsPresenter, and onResume asks it to
 * refresh the floating-window status.
 */
package com.cyvaza.havefun.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.FrameLayout
import android.view.LayoutInflater
import app.family.presenter.SettingsPresenter
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R
import org.json.JSONObject

/**
 * 设置界面
 */
class SettingsActivity : HWActivityTitleContent() {
    /*##########################################################################################################
    ##
    ##	属性
    ##
    ##########################################################################################################*/
    var presenter: SettingsPresenter? = null

    /**
     * Request parameters passed in are ignored.
     */
    override fun handleRequestParams(json: JSONObject?) {
    }
    override fun initContent(layout: FrameLayout) {
        LayoutInflater.from(this)
            .inflate(R.layout.lib_user_settings_content_layout, layout)
    }

    override fun initTitle(layoutNavigation: FrameLayout) {
        LayoutInflater.from(this)
            .inflate(R.layout.lib_framework_common_head, layoutNavigation)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar color is set before the status bar text mode.
        setStatusBarColor(Color.parseColor("#141625"))
        setStatusBarMode(0)
        presenter = SettingsPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only at creation, so the status is read
        // again after the user comes back from another screen.
        presenter?.refreshFloatingWindowStatus()
    }
}
