/*
 * Shows a dialog for editing a family announcement and posts the edited text to the server.
 * showAnnouncementDialog builds and shows a CustomDialog, then looks up its views and fills the
 * editor from the caller's TextView. A single click listener handles the confirm button and both
 * dismiss targets, and it is created before those views are looked up. When a success response
 * carries data, the caller's TextView takes the new text and the dialog swaps its edit area for
 * its result area. The dialog field holds the most recently shown dialog, and dismiss clicks act
 * on whatever it holds at click time.
 */
package app.family.presenter

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import syvelio.framework.activity.MageActivity
import com.cyvaza.havefun.usercenter.R
import app.config3.DisplayConstants
import dialogs.CustomDialog
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util.CommonUtils
import app.util2.ToastUtils
import org.json.JSONObject
import java.net.URLEncoder

class FamilyAnnouncementDialog(private val mActivity: MageActivity) {

    /**
     * The click listener reads this field when a click happens, so it refers to the dialog from
     * the latest showAnnouncementDialog call.
     */
    private var dialog: CustomDialog? = null

    @Suppress("DEPRECATION")
    fun showAnnouncementDialog(familyId: String, tvAnnouncement: TextView) {
        // These views stay null until after show(). The listener captures the variables
        // themselves, not their current values, so clicks see the views assigned further down.
        var etContent: EditText? = null
        var ivClose: ImageView? = null
        var llFirstContent: LinearLayout? = null
        var llSecondContent: LinearLayout? = null
        val clickListener = View.OnClickListener {
            when (it.id) {
                R.id.iv_confirm_family_home_announcement_lib_user -> {
                    // 确定按钮
                    val content = etContent!!.text.toString()
                    // When CommonUtils.isBlank reports the text as blank, a toast asks for content
                    // and no request is sent.
                    if(CommonUtils.isBlank(content)) {
                        ToastUtils.showToast(mActivity,"请输入要修改的内容")
                        return@OnClickListener
                    }
                    // Only the notice parameter is URL-encoded as UTF-8; the local content string
                    // stays unencoded, and that is what the TextView receives on success.
                    HwRequestFactory.post()
                            .bind(mActivity)
                            .setUrl(ApiUrls.FAMILY_ANNOUNCEMENT)
                            .setDescription("家族公告修改")
                            .addParam("family_id", familyId)
                            .addTokenParam()
                            .addParam("notice", URLEncoder.encode(content, "UTF-8"))
                            .execute(object : ResponseHandler() {
                                // A success without data changes neither the dialog nor the
                                // caller's TextView, so the edit area stays visible.
                                override fun onSuccess(code: Int, msg: String?, rootJson: JSONObject?) {

                                }

                                override fun onSuccessWithData(code: Int, msg: String?, dataJsonOrNull: JSONObject?, rootJson: JSONObject?) {
                                    // 修改成功后隐藏关闭按钮和编辑区，显示结果区
                                    tvAnnouncement.text = content
                                    ivClose?.visibility = View.GONE
                                    llFirstContent?.visibility = View.GONE
                                    llSecondContent?.visibility = View.VISIBLE
                                }

                                // Failures are ignored here: the dialog stays open in its edit
                                // state with no message, and the user can press confirm again.
                                override fun onServerError(msg: String?) {}
                                override fun onNetworkError(msg: String?) {}
                                override fun onAuthError(msg: String?) {}
                            })
                }
                R.id.iv_close_family_home_announcement_lib_user, R.id.tv_know_family_home_announcement_lib_user ->
                    // 取消按钮
                    dialog?.dismiss()
            }
        }
        dialog = CustomDialog.Builder(mActivity)
                .setContentView(R.layout.lib_user_family_home_announcement_layout)
                .setWidthResource(R.dimen.dimen_275)
                .setHeight(DisplayConstants.noValueCode)
                .setGravities(arrayListOf(DisplayConstants.gravityCenter))
                .setThemeResId(R.style.common_dialog_style)
                .setCancelable(true)
                .setOnClickListener(R.id.iv_close_family_home_announcement_lib_user, clickListener)
                .setOnClickListener(R.id.iv_confirm_family_home_announcement_lib_user, clickListener)
                .setOnClickListener(R.id.tv_know_family_home_announcement_lib_user, clickListener)
                .build()
        dialog!!.show()
        // The lookups run against the dialog after show(), and the listener above depends on
        // ivClose, llFirstContent, llSecondContent and etContent being filled here.
        val tvNum = dialog?.findViewById<TextView>(R.id.tv_num_family_home_announcement_lib_user)
        ivClose = dialog?.findViewById(R.id.iv_close_family_home_announcement_lib_user)
        llFirstContent = dialog?.findViewById(R.id.ll_first_content_family_home_announcement_lib_user)
        llSecondContent = dialog?.findViewById(R.id.ll_second_content_family_home_announcement_lib_user)
        etContent = dialog!!.findViewById(R.id.et_content_family_home_announcement_lib_user)
        // The length filter is installed before setText, so an existing announcement longer than
        // 50 characters is cut to 50 when loaded, and typing stops at 50.
        etContent?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        etContent?.setText(tvAnnouncement.text)
        // The watcher is attached only after setText, so the starting count is written here; a
        // 12-character announcement shows 12/50.
        tvNum?.text = etContent!!.text.length.toString() + "/" + 50
        etContent!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Each edit rewrites the counter from the editor's current length; deleting two
            // characters from 12 shows 10/50.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val charSequence = etContent!!.text
                tvNum?.text = charSequence.length.toString() + "/" + 50
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
