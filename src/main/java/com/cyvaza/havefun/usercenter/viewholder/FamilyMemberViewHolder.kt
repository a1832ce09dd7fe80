/*
 * Binds one family-member record to a list row and lets a family head change that member's manager
 * status or remove them. The holder reads the viewer's role, and whether the family is their own,
 * from the hosting FamilyHomeListFragment once at construction. findViews then finds the row's
 * views, and loadData fills them and chooses which buttons show from the member's role code in
 * detail.count. Both buttons open a confirmation dialog, and confirming posts a request that shows
 * loading until any callback arrives. On a success with data, the holder calls back into the
 * fragment with adapterPosition so it updates or drops that row.
 */
package com.cyvaza.havefun.usercenter.viewholder

import android.content.DialogInterface
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.main.module.icon.LevelIconHelper
import app.lorlavan.message.model.RecordListBean
import dialogs.MessageDialog
import app.util2.ImageLoader

import de.hdodenhof.circleimageview.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForFragment

import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.fragment.FamilyHomeListFragment

import org.json.JSONObject

// 家族成员布局类
class FamilyMemberViewHolder(val mFragment: Fragment, itemView: View) : MageViewHolderForFragment<FamilyHomeListFragment, RecordListBean.RecordItem>(mFragment, itemView) {

    /**
     * These view references stay null until findViews runs, and loadData writes to them through
     * safe calls, so a missing view is skipped.
     */
    var ivHeader: CircleImageView?  = null
    var tvName: TextView?           = null
    var btnManage: Button?          = null
    var btnRemove: Button?          = null
    var ivManagerLogo: ImageView?   = null
    var flLevelLogo: FrameLayout?   = null
    var tvContribution: TextView?   = null

    var hostRole: Int = -1                                              // 自己当前在哪个家族的角色（0-家族长，1-家族管理员，2-家族成员）
    var myselfFamily: Boolean = false                                   // 判断是否是自己的家族

    /**
     * Both values are copied once here and not re-read on bind. With any other fragment type they
     * keep -1 and false, and loadData then hides both action buttons on every row.
     */
    init {
        if (mFragment is FamilyHomeListFragment){
            this.hostRole = mFragment.familyRole
            this.myselfFamily = mFragment.myselfFamily
        }
    }

    companion object{
        @JvmField
        val LAYOUT_ID = R.layout.lib_user_family_member_list_item
    }

    // 寻找要绑定的视图
    override fun findViews() {
        ivHeader         = findViewById(R.id.iv_header_black_list_item) as CircleImageView?                         //头像
        tvName           = findViewById(R.id.tv_name_family_member_lib_user) as TextView?                   //姓名
        btnManage        = findViewById(R.id.btn_manage_family_member_lib_user) as Button?                //添加管理员
        btnRemove        = findViewById(R.id.btn_remove_family_member_lib_user) as Button?                //移出成员
        ivManagerLogo    = findViewById(R.id.iv_manage_logo_family_member_lib_user) as ImageView?            //管理员标识
        flLevelLogo      = findViewById(R.id.fl_level_logo_family_member_lib_user) as FrameLayout             //等级
        tvContribution   = findViewById(R.id.tv_contribution_family_member_lib_user) as TextView           //豪气值：
    }

    // 加载数据
    override fun loadData() {
        // 用户信息
        data.user?.let {
            tvName?.text = it.city
            ImageLoader.getInstance().loadFragmentImage(mFragment, it.sex, R.drawable.hw_cr_default_cover, ivHeader)
            // The level icon is built from the user's age field, and its grade text is shrunk to
            // 8.5sp to fit the row.
            LevelIconHelper.createUserLevelIcon(fragment.context, it.age)?.let { view ->
                (view.findViewById<TextView>(R.id.hw_user_tv_grade_level))?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.5f)
                // Rows are reused, so the previous item's icon is cleared before the new one is
                // added; otherwise icons would pile up in the frame.
                flLevelLogo?.removeAllViews()
                flLevelLogo?.addView(view)
            }
        }
        // 家族信息
        data.detail?.let {
            tvContribution?.text = "豪气值：" + it.level
            // The member's role code sets the badge: 0 shows the head badge, 1 the manager badge,
            // and 2 or any other value hides it.
            when(it.count){
                0 -> { ivManagerLogo?.setImageResource(R.mipmap.lib_user_img_family_host); ivManagerLogo?.visibility = View.VISIBLE }    //家族长，添加标识
                1 -> { ivManagerLogo?.setImageResource(R.mipmap.lib_user_img_family_manager); ivManagerLogo?.visibility = View.VISIBLE  } //是否是管理员
                else -> { ivManagerLogo?.visibility = View.GONE }
            }
            //是否是自己的家族
            if (myselfFamily){
                // Only a viewer whose role is 0 (head) in their own family gets buttons. For
                // example, a manager (hostRole 1) viewing their own family sees neither button on
                // any row.
                if (hostRole == 0){
                    // 根据不同的成员作出不同的处理
                    when (it.count) {
                        // Role 1 turns the manage button into a cancel-manager button with muted
                        // text. Role 2 below makes it an add-manager button with white text, and
                        // both roles allow removal.
                        1 ->  { // 已经是管理员
                            btnManage?.visibility = View.VISIBLE
                            btnManage?.setBackgroundResource(R.drawable.lib_user_family_member_list_remove_btn_shape)         // 取消管理员按钮
                            btnManage?.text = getString(R.string.lib_user_family_remove_manage)
                            btnManage?.setTextColor(getColor(R.color.color_A3AABF))
                            btnRemove?.visibility = View.VISIBLE
                        }
                        2 ->  { // 非管理员
                            btnManage?.visibility = View.VISIBLE
                            btnManage?.setBackgroundResource(R.drawable.lib_user_family_member_list_add_mamage_btn_shape)       // 添加管理员
                            btnManage?.text = getString(R.string.lib_user_add_mamage)
                            btnManage?.setTextColor(getColor(R.color.color_white))
                            btnRemove?.visibility = View.VISIBLE
                            ivManagerLogo?.visibility = View.GONE
                        }
                        // The head's own row gets no actions, so the head cannot demote or remove
                        // themselves from this list.
                        0 ->  { // 家族长
                            btnManage?.visibility = View.GONE
                            btnRemove?.visibility = View.GONE }
                    }
                }else{
                    btnManage?.visibility = View.GONE
                    btnRemove?.visibility = View.GONE
                }
            }else{
                btnManage?.visibility = View.GONE
                btnRemove?.visibility = View.GONE
            }
        }

        // 点击移除和取消事件
        btnManage?.setOnClickListener{
            // The listener is set again on each bind and reads data when clicked, so a reused row
            // acts on the item it currently shows. The positive button carries the cancel label
            // and only dismisses the dialog. The negative button carries the confirm label and
            // passes the current role code to modifyManagerStatus.
            MessageDialog.Builder(fragment.activity, 0.7f)
                    .setMessage(if (data.detail.count == 1) "确定取消这位管理员吗？" else "确定添加这位管理员吗？")
                    .setPositiveButton(true, R.string.lib_user_cancel,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .setNegativeButton(true, R.string.lib_user_confirm,
                            DialogInterface.OnClickListener { dialog, id ->
                                modifyManagerStatus(data.detail.count)
                            }).build().show()
        }

        // This dialog has the same layout as the manage one: the cancel-labelled positive button
        // dismisses it, and the confirm-labelled negative button runs removeMember.
        btnRemove?.setOnClickListener{
            MessageDialog.Builder(fragment.activity, 0.7f)
                    .setMessage("确定移出这位家族成员吗？")
                    .setPositiveButton(true, R.string.lib_user_cancel,
                            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                    .setNegativeButton(true, R.string.lib_user_confirm,
                            DialogInterface.OnClickListener { dialog, id ->
                                removeMember()
                            }).build().show()
        }
    }

    // 改变管理员状态
    private fun modifyManagerStatus(role: Int){
        // The loading indicator shown here is dismissed in every callback below, so each outcome
        // ends it.
        getFragment().showLoading()
        // Role 2 means the member is not yet a manager, so the add endpoint is used; any other
        // value hits the remove endpoint. The request posts the member's uid and detail.sequence
        // as family_id. Example: confirming on a role-2 row posts to ADD_FAMILY_MANAGER and, on
        // success, reports role 1 for that position.
        HwRequestFactory.post().bind(mFragment).setUrl(if (role == 2) ApiUrls.ADD_FAMILY_MANAGER else ApiUrls.REMOVE_FAMILY_MANAGER)
                .setRequestDesc(if (role == 2) "家族添加管理员" else "家族移除管理员").build()
                .addParam("uid", data.user.uid)
                .addParam("family_id", data.detail.sequence.toString())
                .send(object : ResponseHandler() {
                    // Only this callback updates the list. The fragment gets the flipped role (2
                    // becomes 1, anything else becomes 2) and adapterPosition as read when the
                    // response arrives.
                    override fun onSuccessWithData(code: Int, message: String?, success: JSONObject?, data: JSONObject?) {
                        getFragment().dismissLoading()
                        // 更新
                        if (mFragment is FamilyHomeListFragment)
                            (mFragment as FamilyHomeListFragment).updateFamilyRole(if (role == 2) 1 else 2, adapterPosition)
                    }
                    // Failures and a success without data only clear the loading state, so the row
                    // keeps its old role and buttons.
                    override fun onNetworkError(message: String?) { getFragment().dismissLoading() }
                    override fun onServerError(message: String?) { getFragment().dismissLoading() }
                    override fun onAuthError(message: String?) { getFragment().dismissLoading() }
                    override fun onSuccess(code: Int, message: String?, success: JSONObject?) { getFragment().dismissLoading() }
                })
    }

    // 移除成员
    private fun removeMember(){
        // This follows the same request pattern as modifyManagerStatus and posts the same uid and
        // family_id pair.
        getFragment().showLoading()
        HwRequestFactory.post().bind(mFragment).setUrl(ApiUrls.REMOVE_FAMILY_MEMBER).setRequestDesc("把家庭成员移出家族").build()
                .addParam("uid", data.user.uid)
                .addParam("family_id", data.detail.sequence.toString())
                .send(object : ResponseHandler() {
                    // On a success with data, the fragment drops the row at adapterPosition as
                    // read when the response arrives.
                    override fun onSuccessWithData(code: Int, message: String?, success: JSONObject?, data: JSONObject?) {
                        getFragment().dismissLoading()
                        // 更新
                        if (mFragment is FamilyHomeListFragment)
                            (mFragment as FamilyHomeListFragment).removeMemberAt(adapterPosition)
                    }
                    // Any other outcome only hides loading and leaves the member in the list.
                    override fun onNetworkError(message: String?) { getFragment().dismissLoading() }
                    override fun onServerError(message: String?) { getFragment().dismissLoading() }
                    override fun onAuthError(message: String?) { getFragment().dismissLoading() }
                    override fun onSuccess(code: Int, message: String?, success: JSONObject?) { getFragment().dismissLoading() }
                })

    }
}
