/*
 * Shows the application list of one family. The family id and uid come from the launching intent,
 * and the content layout receives a FamilyApplyListFragment built with them. The header gets a
 * back arrow that closes the screen and a help icon that opens the family help URL through the web
 * browser command.
 */
package com.cyvaza.havefun.usercenter.activity

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.batch.factory.CommandJump
import app.net.request.ApiUrls
import app.util.DensityUtils
import com.cyvaza.havefun.framework.template.activity.HWActivityTitleContent
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.fragment.FamilyApplyListFragment

/**
 * 申请列表
 */
class FamilyApplyListActivity : HWActivityTitleContent() {

    private var familyId = ""
    private var familyUid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both extras are read before super.onCreate, and !! throws if either is missing, so the
        // activity must be started with family_id and family_uid.
        familyId = intent.getStringExtra("family_id")!!
        familyUid = intent.getStringExtra("family_uid")!!
        super.onCreate(savedInstanceState)

        // 设置状态栏颜色
        setStatusBarColor(Color.parseColor("#141625"))

        // 状态栏字体为白色
        setStatusBarMode(0)
    }


    override fun initContent(parentView: FrameLayout?) {
        LayoutInflater.from(this).inflate(R.layout.lib_user_family_apply_list_content_layout, parentView)
        addListFragment()
    }

    override fun initTitle(parentView: FrameLayout?) {
        // 添加标题栏
        val titleRootView = LayoutInflater.from(this).inflate(R.layout.lib_framework_common_head, parentView)
        // 绑定标题栏的控件和事件
        bindTitleBar(titleRootView)
    }

    /**
     * Works on the shared header inflated by initTitle. Each lookup is null-safe, so a view
     * missing from that layout is skipped rather than causing a crash.
     */
    private fun bindTitleBar(titleRootView: View?) {
        val imgBack = titleRootView?.findViewById<ImageView>(R.id.lib_frame_iv_back)
        val tvTitle = titleRootView?.findViewById<TextView>(R.id.lib_frame_title)
        val imgRight = titleRootView?.findViewById<ImageView>(R.id.lib_frame_right_icon)
        imgBack?.visibility = View.VISIBLE
        tvTitle?.visibility = View.VISIBLE
        imgRight?.visibility = View.VISIBLE

        imgBack?.setImageResource(R.drawable.hw_banner_black_back_arrow)
        imgBack?.setPadding(DensityUtils.dp2px(this,22f), DensityUtils.dp2px(this,5f), DensityUtils.dp2px(this,5f), 0)
        tvTitle?.text = "申请列表"
        imgBack?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        imgRight?.setImageResource(R.mipmap.lib_user_img_question)
        imgRight?.setPadding(DensityUtils.dp2px(this,12f), DensityUtils.dp2px(this,12f), DensityUtils.dp2px(this,12f), DensityUtils.dp2px(this,12f))
        imgRight?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                CommandJump.forCommand("LSDK_WebBrowser").putExtra("url", ApiUrls.FAMILY_HELP_URL).start(this@FamilyApplyListActivity)
            }

        })
    }

    /**
     * Called only after initContent has inflated the content layout, which holds the
     * fl_family_apply_list_content_layout container the fragment is added to.
     */
    private fun addListFragment() {
        val fragment = FamilyApplyListFragment(familyId,familyUid)
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.add(R.id.fl_family_apply_list_content_layout,fragment)
        transaction.commit()
    }

}
