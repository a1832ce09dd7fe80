/*
 * Drives the account and security screen. It looks up the status rows, shows the cached user info
 * at once, then asks the server for the two verification flags and redraws when they arrive.
 * bindUserInfo writes into the text views that initViews looks up, so the constructor must call
 * initViews first. The page callback registered last repeats the server fetch whenever the
 * activity reports state 1. A tap on a row reads the stored user info again and either opens a web
 * page through the LSDK_WebBrowser command or shows a toast when the flag already reads 1.
 */
package app.family.presenter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.batch.factory.CommandJump
import mage.base.lifecycle.ActivityCallback
import app.core.token.TokenStore
import app.log.MageLog
import app.net.listener.BaseHttpHandler
import app.net.request.ApiUrls
import app.net.request.HwRequestFactory
import app.net.request.response.ResponseHandler
import app.skin.SkinConfig
import app.util.CommonUtils
import app.util.JsonUtils
import app.util2.ToastUtils
import app.util2.UidHelper
import com.cyvaza.havefun.framework.bean.UserInfoBean
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.AccountAndSafeActivity
import org.json.JSONObject
import userstore.UserInfoStore

class AccountSafeView(private val mActivity: AccountAndSafeActivity) : BaseHttpHandler() {
  private val decorView: View
  private var backButton: ImageView? = null
  private var titleView: TextView? = null
  private var nameAuthText: TextView? = null
  private var idCardAuthText: TextView? = null
  private var phoneText: TextView? = null
  private var realNameLayout: LinearLayout? = null
  private var cancellationLayout: LinearLayout? = null
  private var idVerificationLayout: LinearLayout? = null
  private var phoneBindingLayout: LinearLayout? = null

  init {
    decorView = mActivity.window.decorView
    this.initViews()
    val userInfo = UserInfoStore.getInstance().loadUserInfo()
    // Shows the cached statuses before the request below answers; a successful response later
    // overwrites them.
    this.bindUserInfo(userInfo)
    this.loadUserInfo()
    mActivity.addPageListener(
        object : ActivityCallback() {
          // Only state 1 triggers a reload; any other value is ignored.
          override fun onStateChanged(it: Int) {
            if (it == 1) {
              loadUserInfo()
            }
          }
        })
  }

  private fun initViews() {
    this.backButton = decorView.findViewById<ImageView>(R.id.lib_frame_iv_back)
    this.titleView = decorView.findViewById<TextView>(R.id.lib_frame_title)
    this.cancellationLayout =
        decorView.findViewById<LinearLayout>(R.id.ll_cancellation_of_account_account_safe_lib_user)
    this.idVerificationLayout =
        decorView.findViewById<LinearLayout>(R.id.ll_id_verification_account_safe_lib_user)
    this.realNameLayout = decorView.findViewById<LinearLayout>(R.id.ll_real_name_account_safe_lib_user)
    this.phoneBindingLayout =
        decorView.findViewById<LinearLayout>(R.id.ll_phone_binding_account_safe_lib_user)
    this.nameAuthText = decorView.findViewById<TextView>(R.id.tv_real_name_account_safe_lib_user)
    this.idCardAuthText =
        decorView.findViewById<TextView>(R.id.tv_id_verification_account_safe_lib_user)
    this.phoneText = decorView.findViewById<TextView>(R.id.tv_phone_binding_account_safe_lib_user)
    // The layout must contain the back button and the title, because they are dereferenced with !!
    // here, unlike the rows below, which use safe calls.
    backButton!!.setOnClickListener(this)
    titleView!!.text =
        UidHelper.getString(mActivity, R.string.lib_user_account_and_security)

    realNameLayout?.setOnClickListener(this)
    cancellationLayout?.setOnClickListener(this)
    idVerificationLayout?.setOnClickListener(this)
    phoneBindingLayout?.setOnClickListener(this)
  }

  /**
   * Refreshes the two verification flags for the stored user. It returns without a request when
   * the uid is blank. Otherwise it sends the uid, the fixed field list and a signature derived
   * from the uid by UidHelper.generateUid. When data comes back, it copies only isIdCardAuth and
   * isNameAuth into the same user object, then saves and rebinds it, so the object's other fields
   * keep their stored values.
   */
  fun loadUserInfo() {
    val userInfo = UserInfoStore.getInstance().loadUserInfo()!!
    val uid = userInfo.getUid()
    if (CommonUtils.isBlank(uid)) {
      MageLog.error("uid为空!")
      return
    }
    HwRequestFactory.post()
        .bind(mActivity)
        .setUrl(ApiUrls.USER_INFO_URL)
        .setDescription("获取用户资料")
        .addParam("uid", uid)
        .addParam("fields", USER_FIELDS)
        .addParam("query_sign", UidHelper.generateUid(uid))
        .addTokenParam()
        .execute(
            object : ResponseHandler() {
              override fun onSuccessWithData(
                  code: Int,
                  message: String?,
                  dataJson: JSONObject,
                  extra: JSONObject?,
              ) {
                userInfo.setIsIdCardAuth(JsonUtils.getString("isIdCardAuth", dataJson))
                userInfo.setIsNameAuth(JsonUtils.getString("isNameAuth", dataJson))
                UserInfoStore.getInstance().saveUserInfo(userInfo)
                bindUserInfo(userInfo)
              }

              // A success without data, and every error callback, leaves both the screen and the
              // store as they were.
              override fun onSuccess(code: Int, msg: String?, extra: JSONObject?) {}

              override fun onAuthError(msg: String?) {}

              override fun onNetworkError(desc: String?) {}

              override fun onServerError(msg: String?) {}
            })
  }

  fun onEventReceived(event: SkinConfig<*>?) {
    this.handleEvent(event)
  }

  /**
   * Maps each flag to a label: "0" and "1" pick the negative or positive string, while null or any
   * other value leaves the text already shown. The phone text is replaced on every call with the
   * result of getCompletePhone.
   */
  private fun bindUserInfo(userInfo: UserInfoBean) {
    val nameStatus: String? = userInfo.isNameAuth
    if (nameStatus != null) {
      when (nameStatus) {
        "0" ->
            nameAuthText?.text = UidHelper.getString(mActivity, R.string.lib_user_unauthorized)
        "1" ->
            nameAuthText?.text = UidHelper.getString(mActivity, R.string.lib_user_authorized)
        else -> {}
      }
    }
    val idCardStatus: String? = userInfo.isIdCardAuth
    if (idCardStatus != null) {
      when (idCardStatus) {
        "0" ->
            idCardAuthText?.text = UidHelper.getString(mActivity, R.string.lib_user_unValidation)
        "1" ->
            idCardAuthText?.text = UidHelper.getString(mActivity, R.string.lib_user_validation)
        else -> {}
      }
    }
    phoneText?.text = userInfo.getCompletePhone()
  }

  /**
   * Dispatches taps by view id. The id-verification and real-name rows act only on flags "0" and
   * "1", so a tap with a null or any other flag does nothing.
   */
  override fun onViewClick(view: View) {
    val viewId = view.id
    if (viewId == R.id.lib_frame_iv_back) {
      mActivity.finish()
    } else if (viewId == R.id.ll_cancellation_of_account_account_safe_lib_user) {
      // Appends the short token directly to the cancellation base url, then adds the uid and a
      // query_sign computed from that uid, the same way loadUserInfo signs its request.
      CommandJump.forCommand("LSDK_WebBrowser")
          .putString(
              "url",
              ApiUrls.CANCELLATION_URL +
                  TokenStore.getShortToken().getToken() +
                  "&uid=" +
                  UserInfoStore.getInstance().loadUserInfo().getUid() +
                  "&query_sign=" +
                  UidHelper.generateUid(UserInfoStore.getInstance().loadUserInfo().getUid()),
          )
          .start(mActivity)
    } else if (viewId == R.id.ll_id_verification_account_safe_lib_user) {
      val statusString = UserInfoStore.getInstance().loadUserInfo().isIdCardAuth
      // Flag "0" opens the verification page with the short token appended; flag "1" only shows a
      // toast.
      when (statusString) {
        "0" ->
            CommandJump.forCommand("LSDK_WebBrowser")
                .putString(
                    "url",
                    ApiUrls.ID_VERIFICATION_URL + TokenStore.getShortToken().getToken(),
                )
                .start(mActivity)

        "1" -> ToastUtils.showToast(mActivity, "已认证")
      }
    } else if (viewId == R.id.ll_real_name_account_safe_lib_user) {
      val nameStatus = UserInfoStore.getInstance().loadUserInfo().isNameAuth
      when (nameStatus) {
        "0" ->
            CommandJump.forCommand("LSDK_WebBrowser")
                .putString(
                    "url",
                    ApiUrls.REAL_NAME_URL + TokenStore.getShortToken().getToken(),
                )
                .start(mActivity)

        "1" -> ToastUtils.showToast(mActivity, "已认证")
      }
    }
  }

  /**
   * Has no body, so events passed in through onEventReceived have no effect.
   */
  private fun handleEvent(event: SkinConfig<out SkinConfig<*>>?) {}

  companion object {
    private val TAG: String = AccountSafeView::class.java.getSimpleName()
    /**
     * Sent unchanged as the fields parameter of every user info request.
     */
    private const val USER_FIELDS = "[7203,7205]"
  }
}
