/*
 * Drives the profile-editing screen. It binds views from the activity's decor view, fills them
 * from the profile held in UserInfoStore, and routes row clicks. The nickname and introduction
 * rows open a link-routed page that carries the current value. The birthday and area rows open
 * wheel pickers whose picks are posted through submitUpdate. JsonCallbackAdapter turns the
 * response into a VoiceView callback, and the store is written only in onStartLoad. A page
 * listener reloads the nickname and introduction when the activity reports state code 1.
 */
package app.family.presenter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import mage.base.lifecycle.ActivityCallback
import app.area.AreaFormatter
import app.data.area.DataRepository
import app.config3.DisplayConstants
import app.golink.GoLinkUtil
import app.net.listener.BaseHttpHandler
import app.net.listener.ParamCallback
import app.net.listener.ParamListener
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.skin.SkinConfig
import app.util.CommonUtils
import app.util2.ToastUtils
import app.util2.UidHelper
import app.util2.WheelDialogs
import app.voice.view.VoiceView
import com.cyvaza.havefun.framework.bean.UserInfoBean
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.ImprovePersonalInfoActivity
import com.cyvaza.havefun.usercenter.widget.photoview.LibUserPhotoView
import org.json.JSONObject
import userstore.UserInfoStore

/**
 * 编辑资料界面控制样本
 */

class ImprovePersonalInfoView(private val mActivity: ImprovePersonalInfoActivity) : BaseHttpHandler() {

    /**
     * Read once at construction, so the activity's content view must already be set before this
     * object is created, or every lookup in bindViews fails.
     */
    private val decorView: View = mActivity.window.decorView

    private var backButton: ImageView? = null       //返回按钮
    private var titleView: TextView? = null         //标题

    //展示编辑后的信息内容
    private var nicknameView: TextView? = null           //昵称
    private var photoView: LibUserPhotoView? = null
    private var nicknameLabel: TextView? = null
    private var birthdayView: TextView? = null          //生日
    private var birthdayLabel: TextView? = null
    private var sexView: TextView? = null               //性别
    private var sexLabel: TextView? = null
    private var introductionView: TextView? = null      //个人介绍
    private var areaView: TextView? = null     //所在地
    private var areaLabel: TextView? = null

    private var nicknameLayout: LinearLayout? = null      //昵称布局
    private var birthLayout: LinearLayout? = null         //出生日期布局
    private var cityLayout: LinearLayout? = null          // 所在城市布局
    private var introductionLayout: LinearLayout? = null//个人介绍布局

    /**
     * Null when UserInfoStore returns no profile. The non-null assertions in the page listener and
     * the picker callbacks assume a profile is stored.
     */
    private var userInfo: UserInfoBean? = null

    companion object {
        private val TAG = ImprovePersonalInfoView::class.java.simpleName
    }

    /**
     * bindViews must run first, because fillUserInfo writes into the views it finds.
     */
    init {
        bindViews()
        loadUserInfo()
        mActivity.addPageListener(object : ActivityCallback() {
            override fun onStateChanged(requestCode: Int) {
                when (requestCode) {
                    // Only code 1 is handled, and other codes are ignored. It re-reads the whole
                    // profile from the store but refreshes just the introduction and nickname, the
                    // two fields edited on the routed page.
                    1 -> {
                        userInfo = UserInfoStore.getInstance().loadUserInfo()
                        introductionView?.text = userInfo?.selfIntroduction
                        nicknameView!!.text = userInfo!!.nickname
                    }
                }
            }
        })
    }

    /**
     * Each view is looked up by id in the decor view and cast as nullable. The click and title
     * lines that follow assert non-null, so any missing id throws here.
     */
    private fun bindViews() {
        backButton = decorView.findViewById<View>(R.id.lib_frame_iv_back) as ImageView?
        titleView = decorView.findViewById<View>(R.id.lib_frame_title) as TextView?

        nicknameView = decorView.findViewById<View>(R.id.tv_name_improve_personal_info_lib_user) as TextView?
        photoView = decorView.findViewById<View>(R.id.pv_improve_personal_info_lib_user) as LibUserPhotoView?
        nicknameLabel = decorView.findViewById<View>(R.id.tv_name_left_improve_personal_info_lib_user) as TextView?
        birthdayView = decorView.findViewById<View>(R.id.tv_birthday_improve_personal_info_lib_user) as TextView?
        birthdayLabel = decorView.findViewById<View>(R.id.tv_birthday_left_improve_personal_info_lib_user) as TextView?
        sexView = decorView.findViewById<View>(R.id.tv_sex_improve_personal_info_lib_user) as TextView?
        sexLabel = decorView.findViewById<View>(R.id.tv_sex_left_improve_personal_info_lib_user) as TextView?
        introductionView = decorView.findViewById<View>(R.id.tv_personal_introduction_improve_personal_info_lib_user) as TextView?
        areaView = decorView.findViewById<View>(R.id.tv_in_the_area_complete_usercenter_lib_user) as TextView?
        areaLabel = decorView.findViewById<View>(R.id.tv_in_the_area_left_complete_usercenter_lib_user) as TextView?

        nicknameLayout = decorView.findViewById<View>(R.id.ll_nickname_improve_personal_info_lib_user) as LinearLayout?
        birthLayout = decorView.findViewById<View>(R.id.ll_birth_improve_personal_info_lib_user) as LinearLayout?
        cityLayout = decorView.findViewById<View>(R.id.ll_city_improve_personal_info_lib_user) as LinearLayout?
        introductionLayout = decorView.findViewById<View>(R.id.ll_personal_introduction_improve_personal_info_lib_user) as LinearLayout?

        backButton!!.setOnClickListener(this)
        // The back button and the four row layouts share this object as click listener.
        // onViewClick switches on their ids.
        titleView!!.text = UidHelper.getString(mActivity, R.string.lib_user_eidt_data)
        nicknameLayout!!.setOnClickListener(this)
        birthLayout!!.setOnClickListener(this)
        cityLayout!!.setOnClickListener(this)
        introductionLayout!!.setOnClickListener(this)
    }

    /**
     * Always re-reads the store rather than reusing userInfo, so the screen shows whatever was
     * last saved.
     */
    private fun loadUserInfo() {
        userInfo = UserInfoStore.getInstance().loadUserInfo()

        fillUserInfo()
    }

    /**
     * Does nothing when no profile is stored, leaving the layout's default texts.
     */
    private fun fillUserInfo() {
        if (userInfo != null) {
            nicknameView!!.text = userInfo?.nickname
            areaView!!.text = AreaFormatter.formatArea(userInfo?.provinceName, userInfo?.cityName)
            // Case-insensitive, so "M" and "m" show the man string. Any other value, including
            // null, shows the woman string.
            if ("m".equals(userInfo!!.sex, true)) {
                sexView!!.text = UidHelper.getString(mActivity, R.string.man)
            } else {
                sexView!!.text = UidHelper.getString(mActivity, R.string.woman)
            }
            // The placeholder appears only when both constellation and age are blank. Otherwise,
            // for example, constellation "Leo" and birthday "1990-08-01" display as "Leo
            // 1990-08-01", with two spaces.
            if (CommonUtils.isBlank(userInfo!!.constellation) && CommonUtils.isBlank(userInfo!!.age)) {
                birthdayView?.text = UidHelper.getString(mActivity, R.string.lib_user_please_select)
            } else {
                birthdayView?.text = userInfo!!.constellation + "  " + userInfo!!.birthday
            }
            // A blank introduction leaves the view's current text in place instead of clearing it.
            if (!CommonUtils.isBlank(userInfo!!.selfIntroduction)) {
                introductionView?.text = userInfo!!.selfIntroduction
            }
            val photoList: MutableList<String> = ArrayList<String>()

            for (i in 0 until 5) {
                photoList.add(userInfo!!.avatar)
            }
            photoView?.loadPhotos()
        }
    }

    fun handleEvent(skinConfig: SkinConfig<*>?) {
        consumeEvent(skinConfig)
    }

    private fun consumeEvent(skinConfig: SkinConfig<out SkinConfig<*>>?) {}

    /**
     * Row clicks either route to another page or open a picker. Only the picker rows call the
     * server from this class.
     */
    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.lib_frame_iv_back -> {
                mActivity.finish()
            }
            R.id.ll_nickname_improve_personal_info_lib_user -> {//点击昵称
                val data = HashMap<String, String>()
                // The routed page receives the field type and, when present, the current value
                // under "content".
                data["ImprovePersonalInfoType"] = "nickName"
                if (userInfo != null && !CommonUtils.isBlank(userInfo!!.nickname)) {
                    val content = userInfo!!.nickname
                    data["content"] = content
                }
                // With no stored profile, "content" is simply left out.
                GoLinkUtil.openLinkWithParamsInActivity(mActivity, "profile_1102", data)
            }
            R.id.ll_birth_improve_personal_info_lib_user -> {
                // The current birthday preselects the wheels. The callback gives a leading label
                // in param1 and the date parts in param2 to param4.
                WheelDialogs.showThreeWheelDialog(mActivity, userInfo?.birthday, object : ParamCallback {
                    override fun onResult(param1: String, param2: String, param3: String, param4: String) {
                        val param = HashMap<String, String>()
                        // For example, param2 "1990", param3 "08" and param4 "01" send birth_date
                        // "1990-08-01".
                        param["birth_date"] = "$param2-$param3-$param4"
                        submitUpdate(param, object : VoiceView {
                            // Runs only on the adapter's data-success path. The screen and store
                            // change only after the server accepts the date.
                            override fun onStartLoad() {
                                // Uses the same "label  yyyy-mm-dd" layout that fillUserInfo
                                // builds from constellation and birthday.
                                birthdayView?.text = param1 + "  " + param2 + "-" + param3 + "-" + param4
                                userInfo!!.birthday = "$param2-$param3-$param4"
                                UserInfoStore.getInstance().saveUserInfo(userInfo)
                            }

                            // The picked date is dropped, and the screen keeps its previous
                            // birthday.
                            override fun onLoadError(errorMessage: String?) {
                                ToastUtils.showToast(mActivity, errorMessage)
                            }

                        })
                    }

                })
            }
            // The dialog is seeded with the current city and province names.
            R.id.ll_city_improve_personal_info_lib_user ->
                WheelDialogs.showTwoWheelDialog(mActivity,
                    UidHelper.getString(mActivity, R.string.lib_user_to_live), userInfo?.cityName, userInfo?.provinceName, object : ParamListener {
                    override fun onResult(param1: String?, param2: String?, params3: String?, param4: String?) {
                        /**
                         * param2 省份名称  params3 城市名称
                         */
                        Log.d(TAG, "onAreaChange -->param1=$param1   param2==$param2  params3==$params3")
                        // The label is updated right away, before the request, unlike the
                        // birthday. If the request fails, the new area stays on screen while the
                        // store keeps the old names.
                        areaView!!.text = AreaFormatter.formatArea(param2, params3)
                        /**
                         * ：areaView.text==不限 的颜色改个颜色
                         */
                        if (UidHelper.getString(mActivity, R.string.lib_user_no_limit) == areaView!!.text) {
                            // The grey shade marks the no-limit label, and any real area uses the
                            // darker text colour.
                            areaView!!.setTextColor(UidHelper.getColor(mActivity, R.color.color_dddddd))
                        } else {
                            areaView!!.setTextColor(UidHelper.getColor(mActivity, R.color.color_666666))
                        }

                        // Turns the picked province name into its code through DataRepository, and
                        // the city name into its code on the next line.
                        val locKey: String = DataRepository.getInstance().getCode(DisplayConstants.maxItems, param2)
                        val subLocKey = DataRepository.getInstance().getCode(DisplayConstants.overflowItems, params3)
                        Log.d(Companion.TAG, "locKey=$locKey  subLocKey=$subLocKey")
                        val param = HashMap<String, String>()
                        param["province_code"] = locKey
                        param["city_code"] = subLocKey
                        // The picked province and city are stored in UserInfoStore only on
                        // success, as with the birthday update.
                        submitUpdate(param, object : VoiceView {
                            override fun onLoadError(errorMessage: String?) {
                                ToastUtils.showToast(mActivity, errorMessage)
                            }

                            // Only the names are saved locally, while the server receives the
                            // codes.
                            override fun onStartLoad() {
                                userInfo!!.provinceName = param2
                                userInfo!!.cityName = params3
                                UserInfoStore.getInstance().saveUserInfo(userInfo)
                            }

                        })
                    }

                },true)
            // Mirrors the nickname row but sends the self-introduction as "content".
            R.id.ll_personal_introduction_improve_personal_info_lib_user -> {
                val data = HashMap<String, String>()
                data["ImprovePersonalInfoType"] = "personalIntroduction"
                if (userInfo != null && !CommonUtils.isBlank(userInfo!!.selfIntroduction)) {
                    val content = userInfo!!.selfIntroduction
                    data["content"] = content
                }
                GoLinkUtil.openLinkWithParamsInActivity(mActivity, "profile_1102", data)
            }

        }
    }

    /**
     * Builds a token-carrying POST bound to the activity, copies every map entry in as a request
     * parameter, and sends the reply through JsonCallbackAdapter. An empty map still sends a
     * request with only the token.
     */
    private fun submitUpdate(params: HashMap<String, String>, callback: VoiceView) {
        val request = HwRequestFactory.post()
            .url(ApiUrls.UPDATE_USER_INFO)
            .bind(mActivity)
            .setTag("变更用户信息")
            .addTokenParam()
            .build()
        for (param in params) {
            request.addParam(param.key, param.value)
        }
        request.execute(JsonCallbackAdapter(callback))
    }


    /**
     * Only onSuccessWithData counts as success and calls onStartLoad. onSuccess and the auth,
     * server and network errors all go to onLoadError with their message.
     */
    class JsonCallbackAdapter (val callback: VoiceView) : ResponseHandler() {

        override fun onAuthError(s: String?) {
            callback.onLoadError(s)
        }

        /**
         * The code, message and JSON payloads are ignored. Reaching this callback is the only
         * success signal.
         */
        override fun onSuccessWithData(code: Int, msg: String?, data: JSONObject?, errorData: JSONObject?) {
            callback.onStartLoad()
        }

        /**
         * Passes the response message to onLoadError, so callers show it as a toast and keep their
         * old values.
         */
        override fun onSuccess(code: Int, msg: String?, data: JSONObject?) {
            callback.onLoadError(msg)
        }

        override fun onServerError(s: String?) {
            callback.onLoadError(s)
        }

        override fun onNetworkError(s: String?) {
            callback.onLoadError(s)
        }
    }

}
