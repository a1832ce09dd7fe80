/*
 * Builds the about-us screen on the activity's window. The constructor looks up the views, fills
 * in the title and a version line, and registers this object as the click listener on each
 * tappable view. onViewClick routes taps by view id: it closes the activity, starts the
 * LSDK_WebBrowser command with a page url, or hands a url carrying the user's id to an external
 * viewer through ACTION_VIEW.
 */
package app.family.presenter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.batch.factory.CommandJump
import app.area.AreaFormatter
import app.net.listener.BaseHttpHandler
import app.net.request.ApiUrls
import app.util.AppUtils
import app.util2.UidHelper
import com.cyvaza.havefun.usercenter.R
import com.cyvaza.havefun.usercenter.activity.AboutUsActivity
import userstore.UserInfoStore

class AboutUsView(private val mActivity: AboutUsActivity) : BaseHttpHandler() {
  private val decorView: View
  private var backButton: ImageView? = null
  private var titleView: TextView? = null
  private var versionText: TextView? = null
  private var privacyPolicyText: TextView? = null
  private var membershipTermsText: TextView? = null

  init {
    // Assigned before initViews runs, because every findViewById there searches this view;
    // swapping the two lines would read a field that is not yet set.
    decorView = mActivity.window.decorView
    this.initViews()
  }

  private fun initViews() {
    decorView
        .findViewById<ImageView?>(R.id.iv_red_badge_about_us_lib_user)
        ?.setOnClickListener(this)
    decorView.findViewById<TextView>(R.id.tv_web_url_about_us_lib_user)?.setOnClickListener(this)
    this.backButton = decorView.findViewById<ImageView>(R.id.lib_frame_iv_back)
    this.backButton?.setOnClickListener(this)
    this.versionText = decorView.findViewById<TextView>(R.id.tv_version_about_us_lib_user)
    this.privacyPolicyText =
        decorView.findViewById<TextView>(R.id.tv_privacy_policy_about_us_lib_user)
    privacyPolicyText?.setOnClickListener(this)
    this.membershipTermsText =
        decorView.findViewById<TextView>(R.id.tv_membership_service_terms_about_us_lib_user)
    membershipTermsText?.setOnClickListener(this)
    this.titleView = decorView.findViewById<TextView>(R.id.lib_frame_title)
    titleView?.text = UidHelper.getString(mActivity, R.string.lib_user_about_us)
    // Shows the version name, two spaces, then the area value in parentheses; a version of 1.2
    // with an area of X shows "1.2  (X)".
    versionText?.text =
        AppUtils.getVersionName(mActivity) + "  (" + AreaFormatter.AREA + ")"
  }

  override fun onViewClick(view: View) {
    val vId = view.id
    if (vId == R.id.lib_frame_iv_back) {
      mActivity.finish()
    } else if (vId == R.id.tv_membership_service_terms_about_us_lib_user) {
      // The terms, privacy and licence rows all start the same LSDK_WebBrowser command and differ
      // only in the string passed under url.
      CommandJump.forCommand("LSDK_WebBrowser")
          .putString("url", ApiUrls.MEMBERSHIP_TERMS_URL)
          .start(mActivity)
    } else if (vId == R.id.tv_privacy_policy_about_us_lib_user) {
      CommandJump.forCommand("LSDK_WebBrowser")
          .putString("url", ApiUrls.PRIVACY_POLICY_URL)
          .start(mActivity)
    } else if (vId == R.id.iv_red_badge_about_us_lib_user) {
      CommandJump.forCommand("LSDK_WebBrowser")
          .putString("url", "https://live.example/user/licence.html")
          .start(mActivity)
    } else if (vId == R.id.tv_web_url_about_us_lib_user) {
      // The id comes from getHwId on the stored user info. If loadUserInfo returns null, the safe
      // call yields null and string concatenation appends the text "null" to the query.
      var uri =
          Uri.parse(
              "https://live.example/user/web.html?uid="
                  + UserInfoStore.getInstance().loadUserInfo()?.getHwId())
      var intent = Intent(Intent.ACTION_VIEW, uri)
      // Lets the resolved viewer start in its own task instead of on this activity's back stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      mActivity.startActivity(intent)
    }
  }
}
