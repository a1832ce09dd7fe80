/*
 * Binds one family join application to a list row and lets the viewer approve or reject it.
 * loadData fills the avatar, name, level label and reason from the bound RecordItem, then wires
 * each button to a confirmation dialog whose confirm choice calls agreeApply or refuseApply. Both
 * post to the same endpoint and differ only in join_status and the request description. While the
 * request runs, the fragment's loading indicator is shown. When a response carries data, the
 * chosen action and this row's adapter position are broadcast locally for the list fragment.
 * findViews must run before loadData, since every view field starts out null.
 */
package com.cyvaza.havefun.usercenter.viewholder

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import dialogs.MessageDialog
import app.util2.ImageLoader
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.main.module.icon.LevelIconHelper
import app.lorlavan.message.model.RecordListBean
import de.hdodenhof.circleimageview.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForFragment
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.fragment.FamilyApplyListFragment
import org.json.JSONObject

class FamilyApplyViewHolder(val mFragment: Fragment, itemView: View) : MageViewHolderForFragment<FamilyApplyListFragment, RecordListBean.RecordItem>(mFragment, itemView) {


    var ivHeader:CircleImageView?=null
    var tvName:TextView?=null
    var tvJoinReason:TextView?=null
    var btnRefuse:Button?=null
    var btnAgree:Button?=null
    var llLabels:LinearLayout?=null

    /**
     * Each cast targets a nullable type, so an id missing from the layout leaves its field null,
     * and every later use goes through a safe call.
     */
    override fun findViews() {
        ivHeader=findViewById(R.id.iv_header_apply_list_item) as CircleImageView?
        tvName=findViewById(R.id.tv_name_family_apply_lib_user) as TextView?
        tvJoinReason=findViewById(R.id.tv_contribution_family_apply_lib_reason) as TextView?
        btnRefuse=findViewById(R.id.btn_family_apply_lib_refuse) as Button?
        btnAgree=findViewById(R.id.btn_family_apply_lib_agree) as Button?
        llLabels=findViewById(R.id.ll_name_family_apply_lib_labels) as LinearLayout?
    }

    /**
     * Runs on each bind. The user part and the detail part are filled independently, and each is
     * skipped when its source is null.
     */
    override fun loadData() {

        val user = data.user
        user?.let {
            tvName?.setText(it.city)
            ImageLoader.getInstance().loadFragmentImage(mFragment,user.sex,R.drawable.hw_cr_default_cover,ivHeader)
            val levelIcon = LevelIconHelper.createUserLevelIcon(mFragment.activity, user.age)
            // Holders are reused across items, so the container is cleared first; without this,
            // every bind would append another icon. When the helper returns null, the whole label
            // row is hidden instead.
            llLabels?.removeAllViews()
            if (levelIcon != null) {
                llLabels?.visibility = View.VISIBLE
                llLabels?.addView(levelIcon)
            } else {
                llLabels?.visibility = View.GONE
            }
        }
        val detail = data.detail
        detail?.let {
            tvJoinReason?.text = "\u7533\u8bf7\u539f\u56e0\uff1a${it.remark}"
        }

        // Listeners are replaced on every bind, and the lambdas read data at click time, so they
        // act on the item bound most recently. In this dialog the positive slot is cancel and the
        // negative slot is confirm, so only the negative button sends a request.
        btnRefuse?.setOnClickListener {
            val mDialog= MessageDialog.Builder(fragment.activity, 0.7f)
                    .setMessage("\u786e\u5b9a\u62d2\u7edd\u6b64\u6210\u5458\u561b\uff1f")
                    .setPositiveButton(true, R.string.lib_user_cancel, { dialog, which -> dialog.dismiss() })
                    .setNegativeButton(true, R.string.lib_user_confirm, { dialog, which -> refuseApply() }).build()
            mDialog.show()
        }
        btnAgree?.setOnClickListener {
            val mDialog= MessageDialog.Builder(fragment.activity, 0.7f)
                    .setMessage("\u786e\u5b9a\u540c\u610f\u6b64\u6210\u5458\u561b\uff1f")
                    .setPositiveButton(true, R.string.lib_user_cancel, { dialog, which -> dialog.dismiss() })
                    .setNegativeButton(true, R.string.lib_user_confirm, { dialog, which -> agreeApply() }).build()
            mDialog.show()
        }
    }

    /**
     * Sends join_status "2". Loading is shown before posting and dismissed in each of the five
     * callbacks. Only onSuccessWithData broadcasts, so a success without a data object leaves the
     * list untouched.
     */
    private fun agreeApply(){

        getFragment()?.showLoading()
        HwRequestFactory.post()
                .bind(mFragment)
                .setUrl(ApiUrls.familyuserhandle)
                .setRequestDesc("\u540c\u610f\u52a0\u5165\u5bb6\u65cf")
                .addTokenParam()
                .addParam("uid",data.user.uid)
                .addParam("family_id", data.detail.sequence.toString())
                .addParam("family_uid", data.detail.content)
                .addParam("join_status", "2")
                .execute(object : ResponseHandler() {
                    override fun onAuthError(message: String?) {
                        getFragment()?.dismissLoading()
                    }

                    override fun onSuccess(code: Int, message: String?, json: JSONObject?) {
                        getFragment()?.dismissLoading()
                    }

                    override fun onSuccessWithData(code: Int, message: String?, json: JSONObject?, data: JSONObject?) {
                        sendBrodcast(2)
                        getFragment()?.dismissLoading()
                    }

                    override fun onServerError(message: String?) {
                        getFragment()?.dismissLoading()
                    }

                    override fun onNetworkError(message: String?) {
                        getFragment()?.dismissLoading()
                    }
                })
    }

    /**
     * Mirrors agreeApply but sends join_status "1" and broadcasts 1. In both methods, the code
     * sent to the server equals the code broadcast to the list.
     */
    private fun refuseApply(){
        getFragment()?.showLoading()
        HwRequestFactory.post()
                .bind(mFragment)
                .setUrl(ApiUrls.familyuserhandle)
                .setRequestDesc("\u62d2\u7edd\u52a0\u5165\u5bb6\u65cf")
                .addTokenParam()
                .addParam("uid",data.user.uid)
                .addParam("family_id", data.detail.sequence.toString())
                .addParam("family_uid", data.detail.content)
                .addParam("join_status", "1")
                .execute(object : ResponseHandler() {
                    override fun onAuthError(message: String?) {
                        getFragment()?.dismissLoading()
                    }

                    override fun onSuccess(code: Int, message: String?, json: JSONObject?) {
                        getFragment()?.dismissLoading()
                    }

                    override fun onSuccessWithData(code: Int, message: String?, json: JSONObject?, data: JSONObject?) {
                        sendBrodcast(1)
                        getFragment()?.dismissLoading()
                    }

                    override fun onServerError(message: String?) {
                        getFragment()?.dismissLoading()
                    }

                    override fun onNetworkError(message: String?) {
                        getFragment()?.dismissLoading()
                    }

                })
    }

    // Tells the apply list which action was taken on the item at this position
    private fun sendBrodcast(applyType:Int){
        // The receiver must register for this exact action string. The position is read when the
        // response arrives, not when the button was tapped, so it reflects the adapter state at
        // that moment.
        val intent = Intent("hw.broadcast.action.apply_family")
        intent.putExtra("apply_manager_action", applyType)
        intent.putExtra("apply_action_position", adapterPosition)
        LocalBroadcastManager.getInstance(mFragment.activity!!).sendBroadcast(intent)
    }

    companion object {
        @JvmField
        val LAYOUT_ID = R.layout.lib_user_family_apply_list_item
    }

}
