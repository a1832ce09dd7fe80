/*
 * Binds one row of the black list screen: avatar, nickname and an unblock button that is visible
 * only while the row's data is marked checked. A long press asks the host activity to mark this
 * row. Tapping the button posts a cancel-block request while a loading dialog is up.
 * ContactCallback maps the response onto the two VoiceView methods. onStartLoad means the server
 * returned data, and the row is removed. onLoadError covers every other outcome and only closes
 * the dialog.
 */
package com.cyvaza.havefun.usercenter.viewholder

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.lorlavan.message.model.BlackListBean
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util2.ImageLoader
import app.voice.view.VoiceView
import de.hdodenhof.circleimageview.CircleImageView
import syvelio.framework.viewholder.MageViewHolderForActivity
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.BlackListActivity
import org.json.JSONObject
import java.util.HashMap

/**
 * 类描述：拉黑列表ViewHolder
 */
class BlackListViewHolder constructor(private val mActivity: Activity, itemView: View) : MageViewHolderForActivity<BlackListActivity, BlackListBean.DataBean>(mActivity, itemView) {

    private var ivHeader: CircleImageView? = null
    private var tvName: TextView? = null
    private var btnContact: Button? = null

    /**
     * 取消拉黑
     */
    fun contactBlack(params: Map<String, String>, callback: VoiceView) {
        // The dialog is shown here and closed only inside the VoiceView callbacks, so every
        // response path in ContactCallback has to call one of its two methods.
        getActivity().showLoadingDialog()

        HwRequestFactory.post()
                .bind(mActivity)
                .url(ApiUrls.CANCEL_BLACK)
                .setDescription("取消拉黑")
                .addDeviceParams()
                .addUserParams()
                .addParams(params)
                .send(ContactCallback(callback))
    }

    override fun findViews() {
        ivHeader = findViewById(R.id.iv_header_black_list_item) as CircleImageView?
        tvName = findViewById(R.id.tv_name_black_list_item) as TextView?
        btnContact = findViewById(R.id.btn_contact_black_list_item) as Button?
    }

    override fun loadData() {

        tvName?.text = data.userInfo.nickName

        // Visibility is set in both branches because holders are recycled; a holder reused from a
        // checked row would otherwise keep its button visible.
        if (data.isChecked) {
            btnContact?.visibility = View.VISIBLE
        } else {
            btnContact?.visibility = View.GONE
        }

        ImageLoader.getInstance().loadImageInActivity(mActivity, data.userInfo.avatar, R.drawable.hw_cr_default_cover, ivHeader)

        itemView.setOnLongClickListener {
            getActivity().markItemChecked(adapterPosition)

            // Returning false leaves the long press unconsumed by this listener.
            false
        }

        btnContact?.setOnClickListener {
            val map = HashMap<String, String>()
            // The request carries a fixed type of "1" and the blocked user's uid. Together with
            // the device and user params added in contactBlack, these form the cancel-block call.
            map["type"] = "1"
            map["black_uid"] = data.userInfo.uid
            val item = data

            contactBlack(map, object : VoiceView {
                override fun onStartLoad() {
                    getActivity().dismissLoadingDialog()
                    // The row is looked up by the clicked item when the response arrives, so a
                    // recycled holder or a changed list removes no other user.
                    val position = getActivity().blackListData.items.indexOf(item)
                    if (position >= 0) {
                        getActivity().removeItem(position)
                    }
                }

                override fun onLoadError(msg: String?) {
                    getActivity().dismissLoadingDialog()
                }

            })
        }
    }

    private class ContactCallback internal constructor(private val callback: VoiceView) : ResponseHandler() {

        /**
         * A success reply without a data object is handled like a failure: only the dialog is
         * dismissed and the row stays in the list.
         */
        override fun onSuccess(code: Int, msg: String?, json: JSONObject?) {
            callback.onLoadError(msg)
        }

        override fun onSuccessWithData(code: Int, msg: String?, json: JSONObject?, data: JSONObject?) {
            callback.onStartLoad()
        }

        override fun onServerError(msg: String?) {
            callback.onLoadError(msg)
        }

        override fun onAuthError(msg: String?) {
            callback.onLoadError(msg)
        }

        override fun onNetworkError(msg: String?) {
            callback.onLoadError(msg)
        }
    }

    companion object {

        @JvmField
        val LAYOUT_ID = R.layout.lib_user_black_list_item
    }

}
