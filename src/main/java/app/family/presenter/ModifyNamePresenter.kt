/*
 * Runs the screen that edits either the user's nickname or personal introduction. The constructor
 * reads the intent and then sets up the views, so the type and starting text are known before the
 * title, length limit, filters and counter are chosen. A confirm click cleans and URL-encodes the
 * text and posts it through submitUpdate. submitUpdate reports back through a VoiceView callback,
 * and only a data-bearing success writes the unencoded text into UserInfoStore and closes the
 * screen.
 */
package app.family.presenter

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import app.net.listener.BaseHttpHandler
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.util.DensityUtils
import app.util2.UidHelper
import app.util2.TextWidthUtils
import app.util2.ToastUtils
import app.voice.view.VoiceView
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.ModifyNameActivity
import java.net.URLEncoder
import org.json.JSONObject
import userstore.UserInfoStore

/**
 * Receives cancel and confirm clicks through onViewClick because it registers itself as the click
 * listener for both buttons.
 */
class ModifyNamePresenter : BaseHttpHandler {

    /**
     * 本页面Activity
     */
    private val activity: ModifyNameActivity
    /**
     * 获取view
     */
    private val decorView: View
    /**
     * 标题
     */
    private var titleView: TextView? = null
    /**
     * 用户昵称输入框
     */
    private var editText_user_name: EditText? = null
    /**
     * 取消按钮
     */
    private var tv_cancel: TextView? = null
    /**
     * 确定按钮
     */
    private var tv_cofirm: TextView? = null
    /**
     * 最大允许字数提醒
     */
    private var tv_limit_num: TextView? = null
    /**
     * 背景容器
     */
    private var rl_parent: RelativeLayout? = null

    // 修改类型：昵称;简介

    private var infoType: String? = null

    /**
     * Starting text from the intent. It prefills the input and sets the first counter value.
     */
    private var content: String? = null
    /**
     * 最大数量限制
     * 昵称10个字
     * 简介32 个字
     */
    private var maxLength: Int = 0

    internal constructor(activity: ModifyNameActivity) {
        this.decorView = activity.window.decorView
        this.activity = activity
        // readIntent must run first, because initViews branches on infoType and prefills from
        // content.
        readIntent()
        initViews()
    }

    private fun readIntent() {
        val intent = activity.intent
        infoType = intent.getStringExtra("ImprovePersonalInfoType")
        content = intent.getStringExtra("content")
    }

    private fun initViews() {

        editText_user_name = decorView.findViewById<View>(R.id.et_modify_name_lib_user) as EditText?
        tv_cancel = decorView.findViewById<View>(R.id.lib_frame_leftName) as TextView?
        titleView = decorView.findViewById<View>(R.id.lib_frame_title) as TextView?
        tv_cofirm = decorView.findViewById<View>(R.id.lib_frame_rightName) as TextView?
        tv_limit_num = decorView.findViewById<View>(R.id.tv_limit_num_modify_name_lib_user) as TextView?
        rl_parent = decorView.findViewById<View>(R.id.rl_parent_modify_name_lib_user) as RelativeLayout?

        decorView.findViewById<View>(R.id.lib_frame_iv_back)!!.visibility = View.GONE
        decorView.findViewById<View>(R.id.lib_frame_bottom_line)!!.visibility = View.GONE
        val textView = tv_cancel
        if (textView != null) {
            //取消
            textView.text = UidHelper.getString(activity, R.string.lib_user_cancel)
            textView.visibility = View.VISIBLE
        }

        // The prefill is set before the length filter is installed at 125, so a longer starting
        // text is not cut here.
        editText_user_name?.setText(content)
        // For any other infoType, maxLength stays 0. LengthFilter(0) then blocks all typing, and
        // the confirm key stays "".
        when (infoType) {
            "nickName" -> {

                titleView!!.text = UidHelper.getString(activity, R.string.lib_user_modify_name)
                tv_limit_num?.text = "16"
                maxLength = 10
            }
            "personalIntroduction" -> {
                titleView!!.text = "个人简介"
                tv_limit_num?.text = "32"
                maxLength = 32
                // Only the introduction layout makes the container taller, to fit the longer text.
                val layoutParams = rl_parent!!.layoutParams
                layoutParams.height = DensityUtils.dimenToPx(activity, R.dimen.dimen_154)

                rl_parent?.layoutParams = layoutParams
            }
        }

        // LengthFilter runs before NoSpaceLineFilter, so the character cap applies before single
        // spaces or newlines are dropped.
        editText_user_name?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength), NoSpaceLineFilter)
        // This overwrites the limit text set in the when branches. For example, a 5-character
        // nickname shows "5/10".
        if (TextUtils.isEmpty(content)) {
            tv_limit_num?.text = "0" + "/" + maxLength
        } else {
            tv_limit_num?.text = content!!.length.toString() + "/" + maxLength
        }

        val textViewRight = tv_cofirm
        if (textViewRight != null) {
            //确定
            textViewRight.text = UidHelper.getString(activity, R.string.lib_user_confirm)
            textViewRight.visibility = View.VISIBLE
        }

        tv_cancel!!.setOnClickListener(this)
        tv_cofirm!!.setOnClickListener(this)
        editText_user_name?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Returns early on empty text, so the counter is not updated here. afterTextChanged
            // still sets it to "0/max".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val name = editText_user_name!!.text
                if (TextUtils.isEmpty(name)) {
                    return
                }
                tv_limit_num?.text = name.length.toString() + "/" + maxLength
            }

            override fun afterTextChanged(s: Editable) {
                tv_limit_num?.text = editText_user_name!!.text.length.toString() + "/" + maxLength
            }
        })

    }

    override fun onViewClick(v: View) {
        val i = v.id
        if (i == R.id.lib_frame_leftName) {
            activity.finish()
        } else if (i == R.id.lib_frame_rightName) {
            // This local content shadows the field. The stripped and trimmed text is later stored
            // locally without encoding.
            var content = editText_user_name!!.text.toString()
            content = TextWidthUtils.removeWhitespace(content)
            content = content.trim()

            // Encoding keeps reserved characters intact in the form value. For example, "a&b"
            // becomes "a%26b". An empty trimmed text encodes to "", which leads to the prompt at
            // 200.
            val s = URLEncoder.encode(content, "UTF-8")

            if (!TextUtils.isEmpty(s)) {
                //进行修改，本地更新
                var mKey: String? = ""
                when (infoType) {
                    "nickName" -> mKey = "nick_name"
                    "personalIntroduction" -> mKey = "self_introduction"
                }
                // The VoiceView callbacks double as result hooks. onStartLoad means the server
                // accepted the change, and onLoadError carries the message to show.
                submitUpdate(mKey, s, object : VoiceView {
                    override fun onLoadError(error: String?) {
                        activity.dismissLoading()
                        ToastUtils.showToast(activity, error)
                    }

                    override fun onStartLoad() {
                        // Reloads the stored user, changes only the edited field, and saves the
                        // result back, so the other stored fields are kept. If loadUserInfo
                        // returns null, the assignment is skipped and that null is what gets
                        // saved.
                        val userInfoStore = UserInfoStore
                                .getInstance()
                        val loadUserInfo = userInfoStore.loadUserInfo()
                        when (infoType) {
                            "nickName" -> loadUserInfo?.nickname = content
                            "personalIntroduction" -> loadUserInfo?.selfIntroduction = content
                        }

                        UserInfoStore.getInstance().saveUserInfo(loadUserInfo)
                        activity.dismissLoading()
                        activity.finish()
                    }
                })
            } else {
                ToastUtils.showToast(activity, "请输入内容")
            }
        }
    }


    /**
     * Shows the loading state before sending. Every response path below either calls onLoadError,
     * which hides it, or calls dismissLoading directly.
     */
    private fun submitUpdate(key: String?, value: String, resultListener: VoiceView) {
        activity.showLoading()

        HwRequestFactory.post()
                .url(ApiUrls.MODIFY_USER_INFO)
                .bind(activity)
                .setDescription("变更用户信息")
                .addTokenParam()
                .addParam(key, value)
                .build()
                .send(object : ResponseHandler() {
                    // Only this callback commits the change locally. onStartLoad calls
                    // dismissLoading a second time before finishing.
                    override fun onSuccessWithData(code: Int, message: String?, jsonObject: JSONObject?, dataObject: JSONObject?) {
                        activity.dismissLoading()
                        resultListener.onStartLoad()
                    }

                    override fun onNetworkError(msg: String?) {
                        resultListener.onLoadError(msg)
                    }

                    override fun onServerError(msg: String?) {
                        resultListener.onLoadError(msg)
                    }

                    // A success callback without a data object is handed to onLoadError, so the
                    // server message appears as a toast and nothing is saved.
                    override fun onSuccess(code: Int, message: String?, jsonObject: JSONObject?) {
                        resultListener.onLoadError(message)
                    }

                    override fun onAuthError(message: String?) {
                        resultListener.onLoadError(message)
                    }

                })
    }

    /**
     * 输入过滤 过滤空格 过滤换行
     */
    internal object NoSpaceLineFilter : InputFilter {

        /**
         * Returning "" drops the inserted text, and returning null keeps the insertion unchanged.
         */
        override fun filter(source: CharSequence, start: Int, end: Int,
                            dest: Spanned, dstart: Int, dend: Int): CharSequence? {

            // Rejects only an insertion that is exactly one space or one newline. A pasted "a b"
            // passes here, and its spaces are stripped on confirm at 167.
            if (source == " " || source.toString().contentEquals("\n")) {
                return ""
            }
            return null
        }
    }

    companion object {

        private val TAG = ModifyNamePresenter::class.java.simpleName
    }

}
