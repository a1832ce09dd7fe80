/*
 * Screen for viewing a user's photos: it sets up the status bar, inflates the photo layout into
 * the content frame and hands that view to an OthersInfoUserPhotoSeePresenter, while the title bar
 * is left empty.
 */
package com.cyvaza.havefun.usercenter.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.statusbar.StatusBarUtil
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.presenter.OthersInfoUserPhotoSeePresenter

/**
 * 他人资料页 -> 查看用户照片的界面
 */
class OthersInfoUserPhotoSeeActivity : HWActivityTitleContent(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setup(this)
    }

    override fun initContent(layout: FrameLayout?) {
        // With a null parent, the root layout params from the XML are not applied, and the view is
        // added to the frame on the next line.
        val contentView = LayoutInflater.from(this).inflate(R.layout.lib_user_others_info_photo_see_layout, null)
        layout?.addView(contentView)
        // The presenter is not stored in a field; it gets the activity and the inflated view.
        OthersInfoUserPhotoSeePresenter(this, contentView)
    }

    override fun initTitle(layoutNavigation: FrameLayout?) {

    }
}
